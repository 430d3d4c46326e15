package com.welnolix.perfectme.view.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import com.velnoza.enhancefox.model.SelfieFaceInfo;
import com.welnolix.perfectme.bean.FaceInfoBean;

import java.util.List;

import egl.EglCore;
import engine.ImageEngine;
import effect.BeautyEffect;

/**
 * A GL view of the picture being edited, drawn on its own GL thread. The picture is fitted
 * inside the view (marginX and marginY are the empty bands) and can be zoomed and moved with
 * the fingers; the view itself is scaled and translated, and transformMatrix maps the view's
 * points to the screen. While a finger holds the picture the original is shown.
 */
public abstract class EditTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    public static final float MAX_SCALE = 5f;
    /** The tip a touch view shows when the picture holds more than one face. */
    public static final int TIP_MULTI_FACE = 1;

    /** The face being edited, shared by the touch views. */
    public static int selectedFaceIndex;

    /** The GL context; null until initEgl has run on the GL thread. */
    public EglCore renderer;
    public EGLSurface eglSurface;
    public SurfaceTexture surfaceTexture;
    /** The view's size as last reported by the surface. */
    public int width;
    public int height;
    /** True once initEgl has run on the present surface. */
    public boolean initialized;
    public Handler glHandler;

    public int originalTexture = -1;
    public int editTexture = -1;
    public int cacheTexture = -1;

    public float marginX;
    public float marginY;
    public int contentWidth;
    public int contentHeight;
    public float contentCenterX;
    public float contentCenterY;
    public float maxRectWidth;
    public float maxRectHeight;

    public float scale = 1f;
    public float offsetX;
    public float offsetY;
    public float translateX;
    public float translateY;
    public final Matrix transformMatrix = new Matrix();

    public boolean initializing;
    public boolean showEffect = true;
    public boolean touchStateLocked;

    public List<FaceInfoBean> faceInfos;
    public List<SelfieFaceInfo> selfieFaceInfos;

    private float lastX;
    private float lastY;
    private float lastDistance;

    /** Draws the current state into eglSurface; runs on the GL thread. */
    public abstract void renderFrame();

    /** Creates the GL programs and textures once the surface exists; runs on the GL thread. */
    public abstract void initFilters();

    /** Frees the subclass's GL objects; runs on the GL thread before the context goes. */
    public abstract void onRelease();

    public interface FinishListener {
        void onFinish(Bitmap bitmap);
    }

    public interface BitmapListener {
        void onFinish();
    }

    public EditTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
        HandlerThread thread = new HandlerThread("EditTextureView");
        thread.start();
        glHandler = new Handler(thread.getLooper());
    }

    public void queueEvent(Runnable runnable) {
        if (glHandler != null) {
            glHandler.post(runnable);
        }
    }

    public void runOnGLThread(Runnable runnable) {
        queueEvent(runnable);
    }

    public void runOnGlThread(Runnable runnable) {
        queueEvent(runnable);
    }

    public void makeCurrent() {
        if (renderer != null && eglSurface != null) {
            renderer.makeCurrent(eglSurface);
        }
    }

    public void deleteTexture(int textureId) {
        if (textureId != -1 && textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    public void releaseTexture(int textureId) {
        deleteTexture(textureId);
    }

    /**
     * Makes face index's own sliders (its SelfieParam, percent scaled to 0..1) the BeautyEffect
     * strengths, so the next beauty pass draws that face. A face with no stored parameters leaves
     * the strengths as they are.
     */
    public void setHistoryList(int index) {
        if (selfieFaceInfos == null || index < 0 || index >= selfieFaceInfos.size()
                || selfieFaceInfos.get(index).selfieParam == null) {
            return;
        }
        com.velnoza.enhancefox.model.SelfieParam param = selfieFaceInfos.get(index).selfieParam;
        BeautyEffect.CLEANSER.setValue(param.acneValue / 100.0f);
        BeautyEffect.SMOOTH.setValue(param.smoothValue / 100.0f);
        BeautyEffect.TEXTURE.setValue(param.textureValue / 100.0f);
        BeautyEffect.TEETH.setValue(param.teethValue / 100.0f);
        BeautyEffect.NASOLABIAL.setValue(param.nasolabialValue / 100.0f);
        BeautyEffect.MATTE.setValue(param.matteValue / 100.0f);
        BeautyEffect.EYEBAG.setValue(param.eyeBagValue / 100.0f);
        BeautyEffect.BRIGHTEN.setValue(param.brightenValue / 100.0f);
        BeautyEffect.HIGHLIGHT.setValue(param.highlightValue / 100.0f);
        BeautyEffect.EVEN.setValue(param.evenValue / 100.0f);
    }

    public void requestRender() {
        refresh();
    }

    /** Redraws on the GL thread. */
    public void refresh() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderFrame();
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        if (glHandler == null) {
            HandlerThread thread = new HandlerThread("EditTextureView");
            thread.start();
            glHandler = new Handler(thread.getLooper());
        }
        surfaceTexture = surface;
        this.width = width;
        this.height = height;
        updateSize();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                initEgl();
                initialized = true;
            }
        });
    }

    /** Creates the GL context and the window surface on surfaceTexture, then the subclass's programs; GL thread. */
    public void initEgl() {
        renderer = new EglCore(null, 0);
        eglSurface = renderer.createWindowSurface(surfaceTexture);
        makeCurrent();
        initFilters();
    }

    /** Fits the picture to the view's size, width x height. */
    public void updateSize() {
        fitContent(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        this.width = width;
        this.height = height;
        updateSize();
        refresh();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        final Handler oldHandler = glHandler;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                onRelease();
                deleteTexture(originalTexture);
                deleteTexture(editTexture);
                originalTexture = editTexture = cacheTexture = -1;
                if (renderer != null) {
                    renderer.releaseSurface(eglSurface);
                    renderer.release();
                }
                eglSurface = null;
                renderer = null;
                initialized = false;
                surfaceTexture = null;
                Handler handler = oldHandler;
                if (handler != null) {
                    handler.getLooper().quitSafely();
                }
            }
        });
        glHandler = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /** Fits the current picture inside width x height, centred. */
    public void fitContent(int width, int height) {
        Bitmap bitmap = ImageEngine.getInstance().getCurrentBitmap();
        contentWidth = width;
        contentHeight = height;
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            float fit = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            contentWidth = Math.round(bitmap.getWidth() * fit);
            contentHeight = Math.round(bitmap.getHeight() * fit);
        }
        marginX = (width - contentWidth) / 2f;
        marginY = (height - contentHeight) / 2f;
        maxRectWidth = contentWidth;
        maxRectHeight = contentHeight;
        applyTransform();
    }

    /** While touching, the original picture is shown instead of the edited one. */
    public void setTouching(boolean touching) {
        showEffect = !touching;
        refresh();
    }

    public void startTouch(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
        lastDistance = 0f;
    }

    /** One finger moves the zoomed picture, two fingers zoom it about the view's centre. */
    public void moveTouch(MotionEvent event, boolean skipNextMove, boolean dragEnabled) {
        if (event.getPointerCount() >= 2) {
            float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
            if (lastDistance > 0 && !skipNextMove) {
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * distance / lastDistance));
            }
            lastDistance = distance;
        } else if (dragEnabled && scale > 1f) {
            if (!skipNextMove) {
                offsetX += event.getX() - lastX;
                offsetY += event.getY() - lastY;
            }
            lastX = event.getX();
            lastY = event.getY();
            lastDistance = 0f;
        } else {
            lastX = event.getX();
            lastY = event.getY();
        }
        applyTransform();
    }

    /** Keeps the picture covering the view's centre after a gesture. */
    public void endTouch() {
        lastDistance = 0f;
        applyTransform();
    }

    /** Moves the picture by (dx, dy) view pixels, kept within its bounds. */
    public void translate(float dx, float dy) {
        offsetX += dx;
        offsetY += dy;
        applyTransform();
    }

    public void translateBy(float dx, float dy) {
        translate(dx, dy);
    }

    public void resetZoom() {
        scale = 1f;
        offsetX = 0f;
        offsetY = 0f;
        applyTransform();
    }

    private void applyTransform() {
        float maxX = (contentWidth * scale - contentWidth) / 2f + marginX * (scale - 1f);
        float maxY = (contentHeight * scale - contentHeight) / 2f + marginY * (scale - 1f);
        offsetX = Math.max(-maxX, Math.min(maxX, offsetX));
        offsetY = Math.max(-maxY, Math.min(maxY, offsetY));
        translateX = offsetX;
        translateY = offsetY;
        contentCenterX = getWidth() / 2f + offsetX;
        contentCenterY = getHeight() / 2f + offsetY;
        transformMatrix.reset();
        transformMatrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        transformMatrix.postTranslate(offsetX, offsetY);
        setScaleX(scale);
        setScaleY(scale);
        setTranslationX(offsetX);
        setTranslationY(offsetY);
    }
}
