/*
 * Drives selfie face detection for the current image index and the beauty settings of the selected
 * face. detectAll posts a task onto the renderer's post stage; when the frame texture is ready,
 * ModuleCallback runs landmark detection and caches an acne crop per face. It then crops each face
 * from the texture for a VNN face pass, packs the per-face results into a masks array, and finds
 * moles with YOLOX, handing a red mask texture to the overlay filter before it posts a switch task
 * to the main thread. showFaces later reads the cached masks to show a picker for several faces or
 * to select the only one. State is shared through the static PortraitCache maps keyed by image
 * index and through EditStatus.selectedFace, which getPersonBeauty and applySelfieParam use to
 * find or create that face's beauty settings and ask for a re-render.
 */
package app.beauty.selfie;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.model.SelfieParam;
import com.duowan.vnnlib.VNN;
import com.weltetec.moledetect.DetectedObj;
import com.weltetec.moledetect.YOLOXDetector;
import com.prilaren.prettyo.activity.BeautyEditActivity;
import com.prilaren.prettyo.bean.MoleInfoBean;
import com.prilaren.prettyo.detect.vnn.VNNHelper;
import com.prilaren.prettyo.detect.video.DetectCachePaths;
import com.prilaren.prettyo.model.EditStatus;
import com.prilaren.prettyo.model.image.EditRound;
import com.prilaren.prettyo.model.image.RoundBeautyInfo;
import com.prilaren.prettyo.model.image.RoundPool;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import app.sort.PoseEstimator;
import gl.texture.GlTexture;
import face2.FaceLandmarkUtil;
import face2.FacePhotoProcessor;
import app.util2.BitmapUtils;
import app.util2.ThreadUtils;
import app.util2.UriUtils;
import face.AnimatedRectView;
import app.render.RenderStage;
import app.render.RenderThread;
import app.beauty2.BitmapRenderFilter;
import app.beauty2.RoundBeautyProcessor;
import app.util3.EditSession;
import app.gl.GlMatrices;
import app.vision.FaceUtils;
import app.video.export.SwitchTask;
import app.dispatch4.PendingTaskRunnable;
import vc.DateFormatUtils;
import app.geometry.ImageRegion;
import app.portrait.PortraitCache;

/**
 * Works on the inherited index, activity, renderer and roundData fields, so every cache lookup
 * here is keyed by the image index the base editor holds.
 */
public final class SelfieDetectModule extends BaseRoundEditor {
    /** Id of the current detection run; the detect stage's task carries the same id. */
    public int faceId;

    public SelfieDetectModule(BeautyEditActivity activity) {
        super(activity);
    }

    /**
     * Chooses by the face count in masks[0]: above one shows the picker sized to the display,
     * exactly one selects that face directly, and null or zero only clears the rects. When scroll
     * is true the picker highlights EditStatus.selectedFace and shows multiFaceIv; otherwise
     * nothing is highlighted (-1) and multiFaceIv stays invisible.
     */
    public final void showFaces(boolean scroll){
        checkFaceState();
        float[] masks = PortraitCache.masksByIndex.get(index);
        RectF[] rects;
        if (masks != null && masks[0] > 1.0F){
            rects = convertToRects(masks);
            if (rects != null){
                activity.hideMenus();
                if (activity.animatedRectView == null) {
                    activity.ensureAnimatedRectView();
                }
                Size canvasSize = activity.zoomController.getDisplaySize();
                // The view is resized only when the display size changed; both its size fields and
                // its layout params are set so drawing and layout use the same size.
                if (!canvasSize.equals(activity.animatedRectView.getViewSize())){
                    AnimatedRectView rectView = activity.animatedRectView;
                    rectView.viewHeight = canvasSize.getHeight();
                    rectView.viewWidth = canvasSize.getWidth();
                    ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) activity.animatedRectView.getLayoutParams();
                    lp.width = canvasSize.getWidth();
                    lp.height = canvasSize.getHeight();
                    activity.animatedRectView.setLayoutParams(lp);
                }
                activity.ensureAnimatedRectView().setSelectRect(scroll ? EditStatus.selectedFace : -1);
                activity.ensureAnimatedRectView().setRects(rects);
                String msg = activity !=null ?activity.getResources().getString(R.string.multi_face_selfie):"";
                activity.updateUseTip(true,msg);
                activity.ivMask2.setVisibility(View.VISIBLE);
                activity.multiFaceIv.setVisibility(scroll ? View.VISIBLE : View.INVISIBLE);
                activity.updateViews();
            }
        }else {
            // Also reached with a single face, so any rects left from an earlier multi-face state
            // are cleared before the face is auto-selected.
            activity.ensureAnimatedRectView().setRects(null);

            masks = PortraitCache.masksByIndex.get(index);
            if (masks != null && masks[0] == 1.0F) {
                rects = convertToRects(masks);
                if (rects != null) {
                    // The only rect is turned into an integer Rect for onSingleFace.
                    onSingleFace(DateFormatUtils.toRect(rects[0]));
                }
            }
        }

    }

    /**
     * With one face there is no picker: that face is selected and the picker tip hidden.
     */
    public final void onSingleFace(Rect faceRect) {
        EditStatus.selectedFace = 0;
        activity.updateUseTip(false, null);
    }

    /**
     * Each face owns a 568-float block after the count float; floats 561–564 of a block are
     * fractions of the crop box stored at 565–568. Example: crop (0.2, 0.1, 0.6, 0.5) and
     * fractions (0.25, 0.3, 0.75, 0.8) give rw = rh = 0.4 and a box (0.3, 0.22, 0.5, 0.42); the
     * top is then raised by 10% of its 0.2 height to 0.20. Returns null for null input or a zero
     * count.
     */
    public final RectF[] convertToRects(float[] masks) {
        if (masks == null){
            return null;
        }
        // The face count comes from masks[0], capped by the number of whole 568-float blocks in
        // the array.
        int portraitCount = Math.min((int) masks[0], masks.length / 568);
        if (portraitCount == 0){
            return null;
        }
        RectF[] rects = new RectF[portraitCount];
        // These offsets match the positions onTextureReady writes: the crop box at pos + 561 + 4
        // is the rectOffset 565 here.
        int coordOffset = 561;
        int rectOffset = 565;
        for (int p = 0; p < portraitCount; p++) {
            int portraitOffset = 568 * p;
            float rw = masks[portraitOffset + rectOffset + 2] - masks[portraitOffset + rectOffset];
            float rh = masks[portraitOffset + rectOffset + 3] - masks[portraitOffset + rectOffset + 1];
            float x1 = masks[portraitOffset + rectOffset] + rw * masks[portraitOffset + coordOffset];
            float y1 = masks[portraitOffset + rectOffset + 1] + rh * masks[portraitOffset + coordOffset + 1];
            float x2 = masks[portraitOffset + rectOffset] + rw * masks[portraitOffset + coordOffset + 2];
            float y2 = masks[portraitOffset + rectOffset + 1] + rh * masks[portraitOffset + coordOffset + 3];

            // Only the top edge grows, by 10% of the box height, and it is clamped at 0; the
            // bottom is left as is.
            float expand = 0.1f;
            float h = y2 - y1;
            y1 = Math.max(0, y1 - h * expand);

            rects[p] = new RectF(x1, y1, x2, y2);
        }
        return rects;
    }

    /**
     * 图片定位人脸，同时定位痣
     */
    public final void detectAll(Rect faceRect) {
        // Does nothing when there is no renderer or it cannot draw yet; no retry is queued here.
        if (renderer != null && renderer.isReadyToDraw()) {
            Log.e("TAG", "detectAll: " + faceRect );

            RenderStage postStage = renderer.postStage();
            BitmapRenderFilter.ResultListener listener = new ModuleCallback(faceRect, postStage);
            Objects.requireNonNull(postStage);
            // The listener runs as task 8 on the post stage, so onTextureReady gets that stage's
            // texture on its thread.
            postStage.post(new PendingTaskRunnable(postStage, listener, 8));
        }
    }

    /**
     * Runs the detection steps once the post stage has the frame, then reports on the main
     * thread (SwitchTask 16).
     */
    public final class ModuleCallback extends BitmapRenderFilter.ResultListener {
        public final SelfieDetectModule owner = SelfieDetectModule.this;
        public final Rect faceRect;
        public final RenderStage postStage;

        public ModuleCallback(Rect faceRect, RenderStage postStage) {
            this.faceRect = faceRect;
            this.postStage = postStage;
        }

        @Override
        public void onTextureReady(int textureId) {
            // First detect pass, mode 1. Its result is kept only for the -1 check further down,
            // which runs after the acne step and the mode 3 pass.
            int res = activity.detectModule.detect(index, textureId, 1, faceRect);

            EditDetectModule detectModule = activity.detectModule;
            int acneIndex = index;
            Objects.requireNonNull(detectModule);
            float[] landmarks = PortraitCache.landmarksByIndex.get(acneIndex);
            // landmarks[0] is the face count; a null array or a count of zero or less skips the
            // acne step.
            if (landmarks != null && !(landmarks[0] <= 0.0F)) {
                Size imageSize = ((BeautyEditActivity) detectModule.context).zoomController.getDisplaySize();
                // The pose estimator and the landmark input size are set up again only when the
                // display size differs from the one last seen.
                if (detectModule.lastWidth != imageSize.getWidth() || detectModule.lastHeight != imageSize.getHeight()) {
                    detectModule.lastWidth = imageSize.getWidth();
                    detectModule.lastHeight = imageSize.getHeight();
                    int inputWidth = imageSize.getWidth();
                    int inputHeight = imageSize.getHeight();
                    PoseEstimator.initialize(BaseApplication.appContext);
                    FaceLandmarkUtil.inputWidth = inputWidth;
                    FaceLandmarkUtil.inputHeight = inputHeight;
                }
                // 212 floats hold 106 x/y pairs; faceRectF gets the face box, which is mapped from
                // -1..1 to 0..1 by /2 + 0.5.
                float[] facePoints = new float[212];
                float[] faceRectF = new float[4];
                for (int k = 0; k < landmarks[0]; k++) {
                    if (detectModule.getFacePoints(landmarks, k, facePoints, faceRectF)) {
                        RectF region = new RectF(faceRectF[0] / 2.0F + 0.5F, faceRectF[1] / 2.0F + 0.5F,
                                faceRectF[2] / 2.0F + 0.5F, faceRectF[3] / 2.0F + 0.5F);
                        // Example: faceRectF (-0.4, -0.2, 0.4, 0.6) maps to (0.3, 0.4, 0.7, 0.8);
                        // with width and height 0.4 this gives minX 0.2, minY 0.6, maxX 0.8 and
                        // maxY 0.72, so the region is (0.2, 0.6, 0.8, 0.72).
                        float minX = Math.max(0.0F, region.left - Math.abs(region.width()) * 0.25F);
                        float minY = Math.min(1.0F, Math.abs(region.height()) * 0.5F + region.top);
                        float maxX = Math.min(1.0F, Math.abs(region.width()) * 0.25F + region.right);
                        float maxY = Math.max(0.0F, region.bottom - Math.abs(region.height()) * 0.2F);
                        region.set(minX, minY, maxX, maxY);

                        // 保存祛痘区域图片，失败时路径为空
                        String acnePath = DetectCachePaths.acneImagePath + "acne" + k + ".jpg";
                        boolean result;
                        // result is true only when the landmark util is initialized and segmenting
                        // and saving threw nothing; the inner finally recycles the bitmap and
                        // releases the processor even when the save throws.
                        try {
                            if (FaceLandmarkUtil.isInitialized()) {
                                FacePhotoProcessor facePhotoProcessor = new FacePhotoProcessor(FaceLandmarkUtil.inputWidth, FaceLandmarkUtil.inputHeight);
                                Bitmap outBitmap = null;
                                try {
                                    outBitmap = facePhotoProcessor.segmentBitmap(textureId, region);
                                    BitmapUtils.saveBitmap(outBitmap, acnePath);
                                } finally {
                                    if (outBitmap != null) {
                                        BitmapUtils.recycleBitmap(outBitmap);
                                    }
                                    facePhotoProcessor.release();
                                }
                                result = true;
                            } else {
                                result = false;
                            }
                        } catch (Exception e) {
                            result = false;
                        }
                        if (!result) {
                            acnePath = "";
                        }
                        // The region is stored even when the path is empty, so each face k whose
                        // points were read gets an entry.
                        ImageRegion imageRegion = new ImageRegion(acnePath, region);
                        ConcurrentHashMap<Integer, ConcurrentHashMap<Integer, ImageRegion>> baseResult = PortraitCache.frameResults;
                        // The inner map is made on first use for this index; entries for the same
                        // k from an earlier run are overwritten.
                        ConcurrentHashMap<Integer, ImageRegion> regionMap = baseResult.get(acneIndex);
                        if (regionMap == null) {
                            regionMap = new ConcurrentHashMap<>();
                            baseResult.put(acneIndex, regionMap);
                        }
                        regionMap.put(k, imageRegion);
                    }
                }
            }

            // Second detect pass, mode 3; its return value is not checked.
            activity.detectModule.detect(index, textureId, 3, faceRect);
            if (res == -1) {
                android.support.v4.media.MiscHelpers.logError("detect error, id= ", res, getClass().getSimpleName());
                return;
            }

            EditDetectModule faceModule = activity.detectModule;
            int faceIndex = index;
            Objects.requireNonNull(faceModule);
            float[] data = PortraitCache.landmarksByIndex.get(faceIndex);
            // data is a count float followed by 216 floats per face, and FaceUtils.toFaceRects
            // turns it into boxes that are scaled by the stage size below.
            if (data != null && data[0] > 0) {
                RectF[] rects = FaceUtils.toFaceRects(data);
                int num = (int) data[0];
                RenderStage stage = faceModule.renderer.postStage();//需要缩邬尺寸
                Objects.requireNonNull(stage);
                Size scaleSize = new Size(stage.width, stage.height);
                // The crop grows by 25% of the face width on each side, 80% of its height above
                // and 25% below. Example: stage 1000×800 and rect (0.4, 0.3, 0.6, 0.5) give x 350,
                // y 112, x2 650 and y2 440, so w is 300 and h is 328.
                float segExpand = 0.8f;
                float segExpandTop = 0.25f;
                // Room for every face plus the count float; blocks of faces that fail stay zero at
                // the end, and convertToRects reads only masks[0] of them.
                float[] masks = new float[568 * num + 1];
                masks[0] = 0;
                int validCount = 0;
                for (int i = 0; i < num && i < rects.length; i++) {
                    RectF rect = rects[i];
                    int x = (int) ((rect.left - rect.width() * 0.25f) * scaleSize.getWidth());
                    int y = (int) ((rect.top - rect.height() * segExpand) * scaleSize.getHeight());
                    int x2 = (int) ((rect.right + rect.width() * 0.25f) * scaleSize.getWidth());
                    int y2 = (int) ((rect.bottom + rect.height() * segExpandTop) * scaleSize.getHeight());
                    // Clamps the crop to the stage and keeps x2 and y2 at least one pixel past x
                    // and y while they stay below the stage size.
                    x = Math.min(scaleSize.getWidth(), Math.max(0, x));
                    y = Math.min(scaleSize.getHeight(), Math.max(0, y));
                    x2 = Math.min(scaleSize.getWidth(), Math.max(x + 1, x2));
                    y2 = Math.min(scaleSize.getHeight(), Math.max(y + 1, y2));
                    int w = x2 - x;
                    int h = y2 - y;
                    // Once detection is canceled the remaining faces are skipped; masks is still
                    // stored with the faces done so far.
                    if (!faceModule.isCanceled()){
                        // 从纹理中读取人物区域
                        int[] frameBuffers = new int[1];
                        // A temporary framebuffer has the texture attached so readBitmap reads
                        // from it; the previous binding is saved and restored, and the attachment
                        // removed, so the render stage's own framebuffer state is unchanged.
                        GLES20.glGenFramebuffers(1, frameBuffers, 0);
                        int[] oldFrameBuffer = new int[1];
                        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, oldFrameBuffer, 0);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
                        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
                        Bitmap cacheBitmap = GlMatrices.readBitmap(x, y, w, h);
                        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 0, 0);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, oldFrameBuffer[0]);
                        GLES20.glDeleteFramebuffers(1, frameBuffers, 0);
                        // The VNN helper and its models are made on first use and kept on the
                        // detect module for later runs.
                        if (faceModule.vnnHelper == null) {
                            faceModule.vnnHelper = new VNNHelper((BeautyEditActivity) faceModule.context);
                            faceModule.vnnHelper.createModels(0);
                        }
                        VNNHelper faceML = faceModule.vnnHelper;
                        float[] faceEditData = null;
                        try {
                            VNN.VNN_Image inputImage = new VNN.VNN_Image();
                            inputImage.width = cacheBitmap.getWidth();
                            inputImage.height = cacheBitmap.getHeight();

                            int width = cacheBitmap.getWidth();
                            int height = cacheBitmap.getHeight();
                            // Bitmap pixels come as packed ARGB ints; each is written as four
                            // bytes in R, G, B, A order, so the buffer is width × height × 4
                            // bytes.
                            byte[] newBuffer = new byte[width * height * 4];
                            int[] argb = new int[width * height];
                            cacheBitmap.getPixels(argb, 0, width, 0, 0, width, height);
                            for (int j = 0; j < argb.length; j++) {
                                int a = argb[j];
                                //保存为RGBA格式
                                int r = Color.red(a);
                                int g = Color.green(a);
                                int b = Color.blue(a);
                                int a1 = Color.alpha(a);
                                newBuffer[4 * j] = (byte) r;
                                newBuffer[4 * j + 1] = (byte) g;
                                newBuffer[4 * j + 2] = (byte) b;
                                newBuffer[4 * j + 3] = (byte) a1;
                            }
                            inputImage.data = newBuffer;
                            inputImage.ori_fmt = 0;
                            inputImage.pix_fmt = 6;
                            inputImage.mode_fmt = 1;

                            // Only the first face the VNN pass finds in the crop is used; zero
                            // faces leaves faceEditData null, which counts as a failure.
                            faceML.apply(0, inputImage, null);
                            VNN.VNN_FaceFrameDataArr faceDetectionFrameData = faceML.faceDetectionFrameData;
                            BitmapUtils.recycleBitmap(cacheBitmap);
                            faceEditData = faceDetectionFrameData.facesNum == 0 ? null : FaceLandmarkUtil.convertFaceData(faceDetectionFrameData.facesArr[0]);
                        } catch (Error error) {
                            error.printStackTrace();
                        }
                        if (faceEditData != null) {
                            // validCount counts failures so far, so successful faces are packed
                            // with no gaps. Example: with face 0 failing, face 1 is written at pos
                            // 0.
                            int pos = 568 * (i - validCount);
                            System.arraycopy(faceEditData, 0, masks, pos + 1, faceEditData.length);
                            // masks[0] counts only faces whose VNN pass gave data.
                            masks[0]++;

                            // 人物 在原 bitmap里的位置
                            masks[pos + 561 + 4] = (float) x / scaleSize.getWidth();
                            masks[pos + 561 + 5] = (float) y / scaleSize.getHeight();
                            masks[pos + 561 + 6] = (float) (x + w) / scaleSize.getWidth();
                            masks[pos + 561 + 7] = (float) (y + h) / scaleSize.getHeight();
                        }else {
                            // The failed face's 216-float block is cut from the landmarks so they
                            // stay in step with the packed masks. Example: with three faces where
                            // faces 0 and 2 fail, face 0 removes block 0, and face 2 gets pos 2 −
                            // 2 + 1 = 1, the block it holds in the already-shrunk array.
                            validCount++;
                            // 去掉检测失败的人脸点位
                            float[] newData = null;
                            int pos = i - validCount + 1;
                            int faceNumOld = data.length / 216;
                            if (pos >= 0 && pos < faceNumOld) {
                                if (data.length - 216 > 0) {
                                    newData = new float[data.length - 216];
                                    //拷贝i之前的数据
                                    System.arraycopy(data, 0, newData, 0, 216 * pos + 1);
                                    //拷贝i之后的数据
                                    if (pos != faceNumOld - 1) {
                                        System.arraycopy(data, 216 * (pos + 1) + 1, newData, 216 * pos + 1, data.length - (216 * (pos + 1) + 1));
                                    }
                                }
                                if (newData != null) {
                                    newData[0] = newData[0] - 1;
                                }
                            }
                            PortraitCache.landmarksByIndex.put(faceIndex, newData);
                            if (newData != null) {
                                data = newData;
                            }
                        }
                    }
                }
                // Stored even when every face failed, with masks[0] left at 0.
                PortraitCache.masksByIndex.put(faceIndex, masks);
            }

            Bitmap bitmap = null;
            String path = activity.imagePath;
            RoundBeautyProcessor overlayFilter = renderer.getOverlayFilter();
            EditDetectModule moleModule = activity.detectModule;
            int moleIndex = index;
            Objects.requireNonNull(moleModule);
            ConcurrentHashMap<Integer, MoleInfoBean> moleInfoCache = new ConcurrentHashMap<>();
            HashMap<Integer, RectF> moleRects = new HashMap<>();
            // Reads the landmarks again after the step above, so faces removed there are not
            // searched for moles.
            float[] faceData = PortraitCache.landmarksByIndex.get(moleIndex);
            Log.e("EditDetectModule", "detectMole1: " + faceData);
            if (faceData != null && !(faceData[0] <= 0.0F)) {
                Log.e("EditDetectModule", "detectMole2: " + moleInfoCache);
                // The source is, in order, a mutable copy of the session preview bitmap, an
                // upright decode of a content or file URI, or an upright decode of a plain file
                // path.
                if (BitmapUtils.isBitmapValid(EditSession.getInstance().previewBitmap)) {
                    bitmap = EditSession.getInstance().previewBitmap.copy(EditSession.getInstance().previewBitmap.getConfig(), true);
                } else if (UriUtils.isContentOrFileUri(path)) {
                    bitmap = BitmapUtils.decodeUriUpright((BeautyEditActivity) moleModule.context, Uri.parse(path));
                } else if (path != null) {
                    bitmap = BitmapUtils.decodeFileUpright(path);
                }
                // The net is set up on every call; releaseNet in the finally runs only when this
                // returned true.
                boolean initNet = YOLOXDetector.initNet();
                Log.e("EditDetectModule", "detectMole3: " + initNet);
                try {
                if (BitmapUtils.isBitmapValid(bitmap) && initNet) {
                    // Mole search runs on a copy scaled with 1080×1080 bounds, and the mask is
                    // made at that same size so mole positions drawn on it match.
                    Bitmap scaledBitmap = BitmapUtils.scaleBitmap(bitmap, 1080, 1080, false);
                    Bitmap maskBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvas = new Canvas(maskBitmap);
                    // The mask starts fully transparent; only the moles found are painted red on
                    // it.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    Paint paint = new Paint();
                    paint.setColor(Color.RED);
                    paint.setAntiAlias(true);
                    paint.setStrokeWidth(3.0F);
                    float[] points = new float[212];
                    float[] rectPoints = new float[4];
                    for (int i = 0; i < faceData[0]; i++) {
                        if (moleModule.getFacePoints(faceData, i, points, rectPoints)) {
                            // Converts the 106 points from -1..1 to pixels of the scaled bitmap,
                            // with y flipped.
                            for (int p = 0; p < 106; p++) {
                                int px = p * 2;
                                points[px] = (points[px] / 2.0F + 0.5F) * scaledBitmap.getWidth();
                                int py = px + 1;
                                points[py] = scaledBitmap.getHeight() - (points[py] / 2.0F + 0.5F) * scaledBitmap.getHeight();
                            }
                            // Example on a 1000×1000 bitmap with rectPoints (-0.4, 0.6, 0.4,
                            // -0.2): left 300, right 700, faceBottom 400 and faceTop 800, expand
                            // 80, so the box is (300, 320, 700, 880). createBitmap needs top below
                            // bottom, which holds when rectPoints[1] is the larger value as here.
                            float left = Math.max((rectPoints[0] / 2.0F + 0.5F) * scaledBitmap.getWidth(), 0.0F);
                            float faceBottom = (rectPoints[3] / 2.0F + 0.5F) * scaledBitmap.getHeight();
                            float faceRight = rectPoints[2] / 2.0F + 0.5F;
                            float right = Math.min(scaledBitmap.getWidth() * faceRight, scaledBitmap.getWidth());
                            float faceTop = (rectPoints[1] / 2.0F + 0.5F) * scaledBitmap.getHeight();
                            float expand = Math.abs(faceBottom - faceTop) * 0.2F;
                            float top = Math.max(0.0F, faceBottom - expand);
                            float bottom = Math.min(faceTop + expand, scaledBitmap.getHeight());
                            RectF faceBox = new RectF(left, top, right, bottom);
                            Bitmap faceBitmap = Bitmap.createBitmap(scaledBitmap, (int) left, (int) top,
                                    (int) faceBox.width(), (int) faceBox.height());
                            DetectedObj[] objs = null;
                            // An exception from the detector leaves objs null, so that face just
                            // has no moles.
                            try {
                                objs = YOLOXDetector.detectMole(faceBitmap);
                            } catch (Exception e) {}
                            if (objs != null && objs.length != 0) {
                                boolean found = false;
                                for (DetectedObj obj : objs) {
                                    // Detections with a probability below 0.1 are skipped.
                                    if (!(obj.prob < 0.1)) {
                                        // Detector coordinates are relative to the face crop, so
                                        // the box offset is added back. Example: faceBox at (300,
                                        // 320) and obj (50, 60, 20, 16) give a filled oval over
                                        // (345, 376, 375, 400), padded by 25% of the mole size on
                                        // each side.
                                        float moleX = faceBox.left + obj.x;
                                        float moleW = obj.w;
                                        float padX = 0.25F * moleW;
                                        float moleY = faceBox.top + obj.y;
                                        float moleH = obj.h;
                                        float padY = 0.25F * moleH;
                                        canvas.drawArc(new RectF(moleX - padX, moleY - padY, moleX + moleW + padX, moleY + moleH + padY),
                                                0.0F, 360.0F, true, paint);
                                        found = true;
                                    }
                                }
                                // What is stored for the face is its face box as 0..1 fractions of
                                // the scaled bitmap, not the mole boxes; those live only in the
                                // mask.
                                if (found) {
                                    RectF moleRect = new RectF();
                                    moleRect.left = faceBox.left / scaledBitmap.getWidth();
                                    moleRect.top = faceBox.top / scaledBitmap.getHeight();
                                    moleRect.right = (faceBox.width() + faceBox.left) / scaledBitmap.getWidth();
                                    moleRect.bottom = (faceBox.height() + faceBox.top) / scaledBitmap.getHeight();
                                    moleRects.put(i, moleRect);
                                }
                            }
                        }
                    }
                    Log.e("EditDetectModule", "detectMole4: " + moleInfoCache);
                    // The YOLOX net is initialized on every call and released once this
                    // block ends, after all faces.
                    BitmapUtils.recycleBitmap(scaledBitmap);
                    // Without moles no texture is made and moleInfoCache stays empty.
                    if (moleRects.isEmpty()) {
                        BitmapUtils.recycleBitmap(bitmap);
                        BitmapUtils.recycleBitmap(maskBitmap);
                    } else {
                        // One mask texture holds every face's moles and is shared by all entries
                        // of the cache.
                        GlTexture maskTexture = new GlTexture(maskBitmap);
                        for (Integer key : moleRects.keySet()) {
                            moleInfoCache.put(key, new MoleInfoBean(moleRects.get(key), maskTexture));
                        }
                        BitmapUtils.recycleBitmap(bitmap);
                        BitmapUtils.recycleBitmap(maskBitmap);
                        Log.e("EditDetectModule", "detectMole5: " + moleInfoCache);
                    }
                }
                } finally {
                    if (initNet) {
                        YOLOXDetector.releaseNet();
                    }
                }
            }
            // Set on every run, so the previous cache is replaced; it is empty when there were no
            // faces, no valid bitmap, no net or no moles.
            overlayFilter.moleInfoCache = moleInfoCache;

            // No switch is posted once the screen is finishing or gone.
            if (SelfieDetectModule.this.isActivityUnavailable()) {
                return;
            }
            // Switch task 16 runs on the main thread after all the caches above are filled.
            ThreadUtils.runOnMain(new SwitchTask(this, 16));
        }
    }

    /**
     * Makes sure the custom panel exists (getActionPanel creates it on first use).
     */
    public final void checkFaceState() {
        float[] landmarks = PortraitCache.landmarksByIndex.get(index);
        boolean hasFace = landmarks != null && landmarks[0] >= 1;
        boolean hasMoles = renderer.getOverlayFilter().moleInfoCache.containsKey(EditStatus.selectedFace);
        // Throws NullPointerException if the panel cannot be had.
        Objects.requireNonNull(activity.getActionPanel());
    }

    /**
     * Slider values 0..100 become intensities 0..1; skinValue is centered instead, so 50 gives 0,
     * 0 gives -1 and 100 gives 1. Example: smoothValue 40 gives 0.4 and skinValue 75 gives 0.5.
     * Settings go to the face in EditStatus.selectedFace.
     */
    public final void applySelfieParam(SelfieParam param){
        RoundBeautyInfo.PersonBeauty personBeauty = getPersonBeauty(true);
        if(personBeauty!=null){
            personBeauty.smoothIntensity = param.smoothValue/100.f;
            personBeauty.skinTextureIntensity = param.textureValue/100.f;
            personBeauty.evenIntensity = param.evenValue/100.f;
            personBeauty.acneIntensity = param.acneValue/100.f;
            personBeauty.eyebagIntensity = param.eyeBagValue/100.f;
            personBeauty.nasolabialIntensity = param.nasolabialValue/100.f;
            personBeauty.teethIntensity = param.teethValue/100.f;
            personBeauty.eyesBrightenIntensity = param.brightenValue/100.f;
            personBeauty.matteIntensity = param.matteValue/100.f;
            personBeauty.highlightIntensity = param.highlightValue/100.f;
            personBeauty.moleIntensity = param.moleValue/100.f;
            personBeauty.lipsBrightenIntensity = param.lipsBrightenValue/100.f;
            personBeauty.blurIntensity = param.blurValue/100.f;
            // Maps 0..100 onto -1..1 around the midpoint 50.
            personBeauty.skinIntensity = (param.skinValue-50)/50.0f;
            personBeauty.tuningIntensity = param.tuningValue/100.f;

            RenderThread glThread = renderer.glThread;
            if (glThread != null) {
                Handler handler = glThread.handler;
                if (handler != null) {
                    // Queued messages with what 4 are dropped before a new render is asked for.
                    handler.removeMessages(4);
                }
            }
            RenderThread thread = renderer.glThread;
            if (thread != null) {
                thread.requestRender(null);
            }
        }

    }

    /**
     * With create true, makes and registers a round for this index in RoundPool when none exists,
     * and adds a PersonBeauty for EditStatus.selectedFace when the round has none. With create
     * false it returns null when either is missing. Example: when the selected face changes from 0
     * to 1, a second PersonBeauty with targetIndex 1 is added to the same round.
     */
    public final RoundBeautyInfo.PersonBeauty getPersonBeauty(boolean create) {
        if (roundData == null && create) {
            EditRound round = new EditRound<>(index);
            round.editInfo = new RoundBeautyInfo(round.id);
            RoundPool.getInstance().addBeautyRound(round);
            roundData = round;
        }
        EditRound currentRound = roundData;
        if (currentRound == null) {
            return null;
        }
        RoundBeautyInfo.PersonBeauty personBeauty = ((RoundBeautyInfo) currentRound.editInfo).findPersonInfos(EditStatus.selectedFace);
        if (personBeauty == null && create) {
            personBeauty = new RoundBeautyInfo.PersonBeauty();
            personBeauty.targetIndex = EditStatus.selectedFace;
            ((RoundBeautyInfo) currentRound.editInfo).addPersonInfo(personBeauty);
        }
        return personBeauty;
    }
}
