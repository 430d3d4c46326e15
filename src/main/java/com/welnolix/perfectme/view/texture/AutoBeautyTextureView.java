/*
 * Renders the edited photo through per-face beauty filters plus sharpen, contrast and exposure,
 * and shows it beside the original, split at subLine. applyBeautyFilters alternates bufferA and
 * bufferB as targets, each active step reading the last output texture. renderFrame draws
 * editTexture unchanged while cacheReady holds and runs the whole chain each frame once it is
 * false. redrawUnselectedFaces bakes each other adjusted face into a working bitmap, then loads
 * the selected face into the filters so only its edits stay live. Filters and buffers hold GL
 * objects, rebuilt by recreateFilters and resetBuffers and freed by releaseResources.
 */
package com.welnolix.perfectme.view.texture;

import adjust.CompareFilter;
import adjust.ContrastFilter;
import adjust.ExposureFilter;
import adjust.SharpenFilter;

import app.beauty.BaseAutoBeautyFilter;
import app.beauty.BaseFaceFilter;
import app.beauty.BrightenEyesFilter;
import app.beauty.EyeBagFilter;
import app.beauty.FaceContourFilter;
import app.beauty.FaceMergeFilter;
import app.beauty.MergeFilter;
import app.beauty.SkinSmoothFilter;
import app.beauty.SmoothFilter;
import app.beauty.TeethBeautyFilter;
import app.beauty.TeethWhitenFilter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Toast;

import app.dispatch2.TaskRunnable;
import app.face.task.UiCallbackTask;
import app.face.task.UiDispatchTask;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.util.AssetPathUtil;
import com.velnoza.enhancefox.model.KoloroParam;
import com.velnoza.enhancefox.model.SelfieFaceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util3.ToastUtil;
import effect.BeautyEffect;
import engine.ImageEngine;

import gl.FrameBuffer;
import gl.GlHelper;
import gl.TextureDrawer;

public class AutoBeautyTextureView extends EditTextureView {

    /**
     * Zero means an effect is off; compared against float values in applyBeautyFilters and
     * hasAdjustment.
     */
    public static final int DEFAULT_VALUE = 0;
    public float strength = 1.0f;
    public Bitmap workBitmap;
    public List<BaseFaceFilter> filters = new ArrayList<>();

    public final Object lock = new Object();

    public TeethWhitenFilter teethFilter;
    public BaseAutoBeautyFilter matteFilter;
    public EyeBagFilter eyeBagFilter; //去眼袋
    public FaceContourFilter nasolabialFilter; //去法令纹
    public BrightenEyesFilter brightenFilter; //亮眼
    public SmoothFilter cleanserFilter;
    public SkinSmoothFilter smoothFilter;
    public TeethBeautyFilter textureFilter;
    public MergeFilter evenFilter;
    public FaceMergeFilter highlightFilter;

    /**
     * Ping-pong targets for applyBeautyFilters: even steps write into bufferA, odd steps into
     * bufferB; bufferC only receives the baked copy in redrawUnselectedFaces.
     */
    public FrameBuffer bufferA;
    public FrameBuffer bufferB;
    public FrameBuffer bufferC;

    public SharpenFilter sharpenFilter;
    public ContrastFilter contrastFilter;
    public ExposureFilter exposureFilter;
    public CompareFilter extraFilter;

    public TextureDrawer passThroughFilter;

    /**
     * Face whose data the filters hold; while null, and not redrawing, every face step is skipped,
     * leaving only sharpen, contrast and exposure when those run.
     */
    public FaceInfoBean selectedFaceInfo;
    /**
     * Split position as a fraction of the image width, 0.5 being the middle; set from a touch by
     * setCenterX.
     */
    public float subLine = 0.5f;

    public KoloroParam koloroParam = new KoloroParam();

    public Paint paint;

    public AutoBeautyTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(5);
    }

    /**
     * While true, applyBeautyFilters runs every face step even at zero and without a selected
     * face; cleared in the finally of redrawUnselectedFaces.
     */
    public boolean isRedrawing;

    public interface UpdateListener {
        void onUpdate();
    }

    /**
     * While true, renderFrame shows editTexture without running the chain; false makes every frame
     * run it live.
     */
    public boolean cacheReady = true;

    public UpdateListener cacheCallback;

    /**
     * False makes renderFrame return at once, drawing nothing.
     */
    public boolean drawEnabled = true;
    private void getCacheId() {
        // Clearing cacheReady first means the renderFrame below, and every later one, runs the
        // chain live; the chain's own output is kept in cacheTexture, and the listener is told
        // after the frame swaps.
        cacheReady = false;
        cacheTexture = -1;
        loadTexturesIfNeeded();
        makeCurrent();
        cacheTexture = applyBeautyFilters(editTexture, true);
        renderFrame();
        if (cacheCallback != null) {
            cacheCallback.onUpdate();
        }
    }

    public final void queueDrawBitmap(Bitmap bitmap) {
        // Null or recycled bitmaps are dropped before anything is queued.
        if (bitmap == null || bitmap.isRecycled()) return;
        queueEvent(new UiDispatchTask(this, bitmap, 1));
    }

    @Override
    public final void renderFrame() {
        try {
            // editTexture is checked before loadTexturesIfNeeded, so a view whose edit texture is
            // -1 draws nothing here rather than reloading it.
            if (eglSurface == null || editTexture == -1 || !drawEnabled) {
                return;
            }
            loadTexturesIfNeeded();
            makeCurrent();

            // During initFilters the filters do not exist yet, so the split view is drawn from the
            // raw textures without the chain.
            if (initializing) {
                GLES20.glViewport((int) marginX, (int) marginY, (int) (getWidth() - 2 * marginX), (int) (getHeight() - 2 * marginY));
                extraFilter.drawCompare(editTexture, originalTexture, subLine);
                renderer.swapBuffers(eglSurface);
                return;
            }

            int textureId = editTexture != -1 ? editTexture : originalTexture;
            if (!cacheReady) {
                // With cacheReady false the chain runs on every frame, including sharpen, contrast
                // and exposure.
                textureId = editTexture != -1 ? applyBeautyFilters(editTexture, true) : originalTexture;
            }

            GLES20.glViewport((int) marginX, (int) marginY, (int) (getWidth() - 2 * marginX), (int) (getHeight() - 2 * marginY));
            // When showEffect is off, both halves of the split come from originalTexture.
            extraFilter.drawCompare(showEffect ? textureId : originalTexture, originalTexture, subLine);
            renderer.swapBuffers(eglSurface);
        } catch (Throwable throwable) {
            // Any failure, GL errors included, shows an error toast and finishes the activity.
            throwable.printStackTrace();
            ToastUtil.showToastWithDuration(((Activity) getContext()).getString(com.velnoza.enhancefox.R.string.error), Toast.LENGTH_SHORT);
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public final void initFilters() {
        loadTexturesIfNeeded();
        passThroughFilter = new TextureDrawer(0);
        extraFilter = new CompareFilter(0);
        // initializing keeps renderFrame off the chain until the filters below are built, so the
        // first frame shows the split before they exist.
        initializing = true;
        renderFrame();
        resetBuffers();
        cleanserFilter = new SmoothFilter(getContext(), getWidth(), getHeight());
        smoothFilter = new SkinSmoothFilter(getContext(), getWidth(), getHeight());
        textureFilter = new TeethBeautyFilter(getContext(), getWidth(), getHeight());
        teethFilter = new TeethWhitenFilter(getContext());
        highlightFilter = new FaceMergeFilter(getContext(), getWidth(), getHeight());
        matteFilter = new BaseAutoBeautyFilter(getContext(), getWidth(), getHeight());
        eyeBagFilter = new EyeBagFilter(getContext());
        nasolabialFilter = new FaceContourFilter(getContext());
        evenFilter = new MergeFilter(getContext(), getWidth(), getHeight());
        brightenFilter = new BrightenEyesFilter();
        sharpenFilter = new SharpenFilter();
        contrastFilter = new ContrastFilter();
        exposureFilter = new ExposureFilter();

        // This order is the order in which applyFaceInfo, recreateFilters and releaseResources
        // walk the face filters; the chain order itself comes from BeautyEffect.
        filters = Arrays.asList(cleanserFilter, smoothFilter, textureFilter, teethFilter, eyeBagFilter,
                nasolabialFilter, brightenFilter, matteFilter, evenFilter, highlightFilter);

        // With faces present, the other faces' edits are baked in before the final frame.
        if (faceInfos != null && faceInfos.size() > 0) {
            redrawUnselectedFaces(null);
        }
        initializing = false;
        renderFrame();
    }

    public final void redrawUnselectedFaces(BitmapListener listener) {
        try {
            // The old edit texture is dropped and the buffers rebuilt before the current bitmap is
            // copied as a mutable ARGB_8888 working bitmap.
            deleteTexture(editTexture);
            editTexture = -1;
            resetBuffers();
            workBitmap = ImageEngine.getInstance().getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, true);

            isRedrawing = true;
            // Baking needs one SelfieFaceInfo per face and a selected index in range; otherwise
            // the copy is uploaded plain.
            if (selfieFaceInfos != null && faceInfos != null && faceInfos.size() == selfieFaceInfos.size() && EditTextureView.selectedFaceIndex < faceInfos.size()) {
                for (int index = 0; index < selfieFaceInfos.size(); index++) {
                    // The selected face is skipped so its edits stay live, and faces whose values
                    // are all zero are skipped too.
                    if (index == EditTextureView.selectedFaceIndex || !hasAdjustment(index)) continue;
                    if (faceInfos.get(index).getFaceInfos() != null) {

                        setHistoryList(index);

                        // Each baked face starts from the bitmap left by the one before, so edits
                        // stack: with faces 0 and 2 adjusted and face 1 selected, face 2's pass
                        // starts from the bitmap read back after face 0.
                        int originalTextureId = GlHelper.loadTexture(workBitmap);

                        applyFaceInfo(faceInfos.get(index), workBitmap);

                        // Passing false skips sharpen, contrast and exposure, so baked faces get
                        // only their face steps.
                        int processedTexture = applyBeautyFilters(originalTextureId, false);

                        // The chain result is drawn into bufferC at the bitmap's size so it can be
                        // read back at full resolution.
                        bufferC.bind(workBitmap.getWidth(), workBitmap.getHeight());
                        GLES20.glViewport(0, 0, workBitmap.getWidth(), workBitmap.getHeight());
                        passThroughFilter.draw(null, processedTexture);

                        AssetPathUtil.recycle(workBitmap);

                        int width = workBitmap.getWidth();
                        int height = workBitmap.getHeight();
                        Bitmap result = null;
                        try {
                            // Reads the bound bufferC; result stays null if the read throws.
                            result = GlHelper.readBitmap(width, height);
                        } catch (Exception e) {
                        }
                        workBitmap = result;

                        bufferC.unbind();
                        deleteTexture(processedTexture);
                        deleteTexture(originalTextureId);
                        // Filters and buffers are rebuilt after each face, so the next face starts
                        // from new filter objects and buffers.
                        recreateFilters();
                        resetBuffers();

                    }
                }
                setHistoryList(EditTextureView.selectedFaceIndex);

                // The selected face's data goes to the filters on the baked bitmap, and that
                // bitmap becomes editTexture, so only this face is adjusted live on top.
                applyFaceInfo(faceInfos.get(EditTextureView.selectedFaceIndex), workBitmap);

                editTexture = GlHelper.loadTexture(workBitmap);
                AssetPathUtil.recycle(workBitmap);
                renderFrame();
            } else {
                editTexture = GlHelper.loadTexture(workBitmap);
            }
            // Only reached when nothing threw; on an exception the error is logged and the
            // listener is never called.
            if (listener != null) {
                listener.onFinish();
            }
        } catch (Exception error) {
            String message = error.getMessage();
            Log.e("drawUnSelectFaces", String.valueOf(message));
        } finally {
            isRedrawing = false;
        }
    }

    public final synchronized int applyBeautyFilters(int inputTexture, boolean renderEffects) {
        int currentX = this.cacheTexture;
        long start = System.currentTimeMillis();
        int textureId = inputTexture;

        // 预定义参数
        BeautyEffect[] params = BeautyEffect.values();
        int step = 0;
        for (BeautyEffect param : params) {
            // A step runs when its value is nonzero and a face is selected, or always while
            // redrawing. Any BeautyEffect constant with no case below still advances step and
            // flips the target buffer.
            if ((param.getValue() != DEFAULT_VALUE && selectedFaceInfo != null) || isRedrawing) {
                // Example: with SMOOTH and EYEBAG active, step 0 writes to bufferA and step 1 to
                // bufferB; sharpen then uses bufferA, contrast bufferB and exposure bufferA.
                FrameBuffer readBuffer = (step % 2 == 0) ? bufferA : bufferB;
                step++;
                float value = param.getValue();
                long paramStart = System.currentTimeMillis();

                switch (param) {
                    case CLEANSER:
                        // Without a spot texture the step passes its input through, though it has
                        // still used up a buffer turn.
                        if (cleanserFilter.spotTexture != -1) {
                            Log.e("getTexture", textureId + "," + cleanserFilter.spotTexture);
                            textureId = cleanserFilter.mergeFilter.processMerge(textureId, cleanserFilter.spotTexture,
                                    value, readBuffer);
                        }
                        break;
                    case SMOOTH:
                        smoothFilter.process(smoothFilter.faceInfo, null, textureId);
                        textureId = smoothFilter.sizeInfo.processMerge(textureId, smoothFilter.processedTexture,
                                value, readBuffer);
                        break;
                    case TEXTURE:
                        textureFilter.process(textureFilter.faceInfo, null, textureId);
                        textureId = textureFilter.teethRegion.processMerge(textureId, textureFilter.outputTexture,
                                value, readBuffer);
                        break;
                    case TEETH: {
                        // Teeth run at 90 percent of the value, so 1.0 becomes 0.9; if the filter
                        // throws, textureId keeps the previous output.
                        float teethValue = 0.9f * value;
                        try {
                            teethFilter.process(teethFilter.faceInfo, null, textureId);
                            textureId = teethFilter.sizeInfo.process(textureId, teethFilter.whitenedTexture,
                                    teethFilter.teethTexture, teethFilter.teethTexture != -1, teethValue, readBuffer);
                        } catch (Exception e) {
                        }
                        break;
                    }
                    case NASOLABIAL:
                        textureId = nasolabialFilter.renderFiltered(textureId, value, readBuffer);
                        break;
                    case MATTE: {
                        // Matte runs at 80 percent, so 0.5 gives 0.4; a throw leaves textureId
                        // unchanged.
                        float matteValue = 0.8f * value;
                        try {
                            matteFilter.process(matteFilter.faceInfo, null, textureId);
                            textureId = matteFilter.adjustParams.process(textureId, matteFilter.outputTexture,
                                    matteFilter.maskTextureId, true, matteValue, readBuffer);
                        } catch (Exception e) {
                        }
                        break;
                    }
                    case EYEBAG:
                        textureId = eyeBagFilter.render(textureId, value, readBuffer);
                        break;
                    case BRIGHTEN:
                        textureId = brightenFilter.render(textureId, value, readBuffer);
                        break;
                    case HIGHLIGHT:
                        try {
                            // A throw here likewise leaves textureId as the previous step's
                            // output.
                            highlightFilter.process(highlightFilter.faceInfo, null, textureId);
                            textureId = highlightFilter.adjustParams.process(textureId, highlightFilter.outputTexture,
                                    highlightFilter.maskTextureId, true, value, readBuffer);
                        } catch (Exception e) {
                        }
                        break;
                    case EVEN:
                        textureId = evenFilter.render(textureId, value, readBuffer);
                        break;
                }

                long paramEnd = System.currentTimeMillis();
            }
        }

        // 渲染特效
        if (renderEffects) {
            // The three effects run in a fixed order, sharpen then contrast then exposure, each
            // continuing the buffer alternation from the face steps.
            int effectIndex = 0;
            while (effectIndex < 3) {
                FrameBuffer readBuffer = (step % 2 == 0) ? bufferA : bufferB;

                step++;

                switch (effectIndex) {
                    case 0: {
                        // Percent values are scaled to fractions, so a sharpenValue of 50 gives
                        // 0.5; a failing sharpen leaves textureId unchanged.
                        float sharpness = koloroParam.sharpenValue / 100f;
                        try {
                            // Sharpen renders into the buffer itself at the sharpen filter's own
                            // size and takes the buffer's texture as its output.
                            readBuffer.bind(sharpenFilter.width, sharpenFilter.height);
                            GLES20.glViewport(0, 0, sharpenFilter.width, sharpenFilter.height);
                            sharpenFilter.draw(textureId, sharpness);
                            readBuffer.unbind();
                            textureId = readBuffer.getTexture();
                        } catch (Exception e) {
                        }
                        effectIndex++;
                        break;
                    }
                    case 1:
                        textureId = contrastFilter.process(textureId, koloroParam.contrastValue / 100f, readBuffer);
                        effectIndex++;
                        break;
                    case 2:
                        textureId = exposureFilter.process(textureId, koloroParam.exposureValue / 100f, readBuffer);
                        effectIndex++;
                        break;
                }
            }
        }

        long end = System.currentTimeMillis();
        return textureId;
    }

    public void setCenterX(float centerX) {
        // originX is the image's drawn width, and scaling about the centre shifts its left edge by
        // half the growth. Example: width 1080, no margin, scale 2 and no pan give a left edge of
        // -540, so a touch at 540 yields (540+540)/2160 = 0.5.
        float originX = getWidth() - 2 * marginX;
        float scaledOriginX = originX * scale;
        float v = marginX - (scaledOriginX - originX) / 2.0f + translateX;
        subLine = (centerX - v) / scaledOriginX;
        setSubLine(subLine);
    }

    public void setSubLine(float subLine) {
        this.subLine = subLine;
        // Queues task 4 on the GL queue, as resetFace and drawOrigin also do.
        queueEvent(new TaskRunnable(this, 4));
    }

    public final void applyFaceInfo(FaceInfoBean faceInfo, Bitmap bitmap) {
        try {
            // Setting selectedFaceInfo is what lets applyBeautyFilters run the face steps.
            selectedFaceInfo = faceInfo;
            for (BaseFaceFilter filter : filters) {
                // Each filter is sized to the original bitmap and fed the face with the bitmap and
                // no texture (-1); an exception stops the loop and is logged, leaving the later
                // filters unfed.
                filter.outputWidth = ImageEngine.getInstance().getOriginalBitmap().getWidth();
                filter.outputHeight = ImageEngine.getInstance().getOriginalBitmap().getHeight();
                filter.process(faceInfo, bitmap, -1);
            }
        } catch (Exception e) {
            androidx.appcompat.graphics.drawable.GeneralHelpers.logException("initFaceInfo: ", e, "AutoBeautyTextureView");
        }
    }

    public final void loadTexturesIfNeeded() {
        // Both -1 and 0 count as not loaded; the current bitmap feeds editTexture and the original
        // bitmap feeds originalTexture.
        if (editTexture == -1 || editTexture == 0) {
            editTexture = GlHelper.loadTexture(ImageEngine.getInstance().getCurrentBitmap());
            android.support.v4.media.session.BuilderAppends.appendAndLogError(android.support.v4.media.TextHelpers.startBuilder("loadTextureIfNeeded: "), editTexture,
                    "AutoBeautyTextureView");
        }
        if (originalTexture == -1 || originalTexture == 0) {
            originalTexture = GlHelper.loadTexture(ImageEngine.getInstance().getOriginalBitmap());
        }
    }

    public final boolean hasAdjustment(int index) {
        SelfieFaceInfo faceInfo = selfieFaceInfos.get(index);
        // Slot 0 is always zero and ten parameters fill the rest. Dividing by 100 keeps zero at
        // zero, so the result is true exactly when any parameter is nonzero; for example, a
        // smoothValue of 30 gives 0.3.
        float[] values = new float[11];
        values[0] = DEFAULT_VALUE;
        values[1] = faceInfo.selfieParam.acneValue / 100.0f;
        values[2] = faceInfo.selfieParam.smoothValue / 100.0f;
        values[3] = faceInfo.selfieParam.evenValue / 100.0f;
        values[4] = faceInfo.selfieParam.textureValue / 100.0f;
        values[5] = faceInfo.selfieParam.teethValue / 100.0f;
        values[6] = faceInfo.selfieParam.eyeBagValue / 100.0f;
        values[7] = faceInfo.selfieParam.nasolabialValue / 100.0f;
        values[8] = faceInfo.selfieParam.brightenValue / 100.0f;
        values[9] = faceInfo.selfieParam.highlightValue / 100.0f;
        values[10] = faceInfo.selfieParam.matteValue / 100.0f;
        for (float value : values) {
            if (value != DEFAULT_VALUE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empty; the GL objects here are freed only by releaseResources.
     */
    @Override
    public final void onRelease() {
    }

    public final void releaseResources() {
        for (BaseFaceFilter filter : filters) {
            filter.destroy();
        }
        if (passThroughFilter != null) passThroughFilter.release();
        if (sharpenFilter != null) sharpenFilter.destroy();
        if (contrastFilter != null) contrastFilter.destroy();
        if (exposureFilter != null) exposureFilter.destroy();
        if (extraFilter != null) extraFilter.destroy();
        if (bufferA != null) bufferA.release();
        if (bufferB != null) bufferB.release();
        if (bufferC != null) bufferC.release();
        // Pending GL tasks are cleared before the looper quits, and glHandler is then nulled.
        if (glHandler != null) glHandler.removeCallbacksAndMessages(null);
        if (glHandler != null) {
            glHandler.getLooper().quit();
            glHandler = null;
        }
    }

    public float getStrength() {
        return strength;
    }

    public final void recreateFilters() {
        // Only the ten face filters are rebuilt; sharpen, contrast, exposure and the drawers stay
        // as they are.
        for (BaseFaceFilter filter : filters) {
            filter.destroy();
        }
        cleanserFilter = new SmoothFilter(getContext(), getWidth(), getHeight());
        smoothFilter = new SkinSmoothFilter(getContext(), getWidth(), getHeight());
        textureFilter = new TeethBeautyFilter(getContext(), getWidth(), getHeight());
        teethFilter = new TeethWhitenFilter(getContext());
        highlightFilter = new FaceMergeFilter(getContext(), getWidth(), getHeight());
        matteFilter = new BaseAutoBeautyFilter(getContext(), getWidth(), getHeight());
        evenFilter = new MergeFilter(getContext(), getWidth(), getHeight());
        eyeBagFilter = new EyeBagFilter(getContext());
        nasolabialFilter = new FaceContourFilter(getContext());
        brightenFilter = new BrightenEyesFilter();
        filters = Arrays.asList(cleanserFilter, smoothFilter, textureFilter, teethFilter, eyeBagFilter,
                nasolabialFilter, brightenFilter, matteFilter, evenFilter, highlightFilter);
    }

    public final void resetBuffers() {
        // The old buffers are released and replaced with new FrameBuffer objects, bufferC
        // included.
        releaseFrameBuffers();
        initFrameBuffers();
    }

    public final void releaseFrameBuffers() {
        if (bufferA != null) {
            bufferA.release();
        }
        if (bufferB != null) {
            bufferB.release();
        }
        if (bufferC != null) {
            bufferC.release();
        }
    }

    public final void initFrameBuffers() {
        bufferA = new FrameBuffer();
        bufferB = new FrameBuffer();
        bufferC = new FrameBuffer();
    }

    /** Set while the original shows in place of the result (long press, or no result yet). */
    public boolean showOrigin;
    /** Set while the result shows alone, without the split line (the split sits at 0). */
    public boolean afterOnly;
    /** Set once the split line is on screen. */
    public boolean subLineVisible;

    /**
     * The user starts picking another face: the selected face drops out of the live chain, so it
     * shows without its pending edits until it is chosen again (applyFaceInfo).
     */
    public final void resetFace(int index) {
        if (index == EditTextureView.selectedFaceIndex) {
            // With selectedFaceInfo null the face steps are skipped, and cacheReady false makes
            // every frame run the chain, so this face shows only sharpen, contrast and exposure.
            selectedFaceInfo = null;
            cacheReady = false;
        }
        queueEvent(new TaskRunnable(this, 4));
    }

    /** Shows the original (true) or the result (false) and redraws. */
    public final void drawOrigin(boolean origin) {
        showOrigin = origin;
        // renderFrame reads showEffect; showOrigin is kept as its inverse.
        showEffect = !origin;
        queueEvent(new TaskRunnable(this, 4));
    }

    /** Reads the bound frame buffer at the source image's size; null if that fails. GL thread. */
    public final Bitmap getResult() {
        Bitmap source = ImageEngine.getInstance().getSourceBitmap();
        try {
            return GlHelper.readBitmap(source.getWidth(), source.getHeight());
        } catch (Exception e) {
            return null;
        }
    }

    public final void queueRefresh() {
        queueEvent(new androidx.core.widget.b_2(this, 3));
    }

    public final void queueFaceUpdate(FinishListener listener) {
        queueEvent(new UiCallbackTask(this, listener, 1));
    }

    public void setCacheCallback(UpdateListener callback) {
        this.cacheCallback = callback;
    }
}
