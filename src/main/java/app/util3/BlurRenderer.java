/*
 * Holds the GL objects and bitmaps of the blur editor in one process-wide singleton. The
 * context-created and surface-changed callbacks both call ensureInitialized, which builds the
 * frame buffers, the radial filter, the program drawer and five bokeh filters when they are
 * missing, so a later callback reuses them. captureBlurredBitmap turns what the current GL
 * framebuffer holds into a Bitmap. The bitmap fields keep the source, intermediate, mask and
 * per-style cached images until recycleAllBitmaps frees them, and getIntensity reads the project's
 * setting for the style in blurMode.
 */
package app.util3;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;

import app.blur.raw.BokehBlurBravoFilter;
import app.blur.raw.BokehBlurDebugFilter;
import app.blur.raw.BokehBlurDiagonalFilter;
import app.blur.raw.BokehBlurPreFilter;
import app.blur.raw.BokehBlurVerticalFilter;
import app.gl.filter2.CustomProgramDrawer;
import app.gl.filter2.RadiusBlurFilter;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.gl.VideoTextureView;
import com.velnoza.enhancefox.model.Project;

import java.nio.ByteBuffer;

public final class BlurRenderer implements VideoTextureView.Renderer {
    /**
     * These are created lazily by ensureInitialized. Until a context or surface callback has run,
     * they and the filter fields below are null.
     */
    public GLFrameBuffer frameBuffer, firstPassBuffer, secondPassBuffer;
    public RadiusBlurFilter radiusBlurFilter;
    public CustomProgramDrawer programDrawer;
    public VideoTextureView textureView;
    public SurfaceTexture surfaceTexture;
    public int textureId;

    public BokehBlurPreFilter preFilter;
    public BokehBlurVerticalFilter verticalFilter;
    public BokehBlurDiagonalFilter diagonalFilter;
    public BokehBlurBravoFilter bravoFilter;
    public BokehBlurDebugFilter debugFilter;
    public GLFrameBuffer bokehFrameBuffer, bokehFirstPassBuffer, bokehSecondPassBuffer;


    public Project project;

    public final Object lock = new Object();

    public static BlurRenderer getInstance() {
        if (instance == null) {
            synchronized (BlurRenderer.class) {
                if (instance == null) {
                    instance = new BlurRenderer();
                }
            }
        }
        return instance;
    }

    public static BlurRenderer instance;

    /**
     * Must run on a thread with the GL context current, after the pass to capture has been drawn.
     * It reads w×h RGBA bytes starting at the origin; for example, 1080×1920 needs 8,294,400
     * bytes. ARGB_8888 copyPixelsFromBuffer takes bytes in R,G,B,A order, so no channel swap is
     * needed. GL rows start at the bottom-left and Bitmap rows start at the top-left, and the
     * rotation and flip through BitmapUtil handle that orientation.
     */
    public static Bitmap captureBlurredBitmap(int w, int h) {
        // 读取像素数据缓冲
        ByteBuffer buf = ByteBuffer.allocateDirect(w * h * 4);
        buf.position(0);

        // 读取像素数据到ByteBuffer
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);

        // 创建Bitmap并复制像素数据
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buf);


        // 旋转180度
        Bitmap rotatedBitmap = BitmapUtil.rotateBitmapIfNeeded(bitmap, 180);

        // 水平翻转
        Bitmap flipped = BitmapUtil.flipHorizontal(rotatedBitmap);

        // --- 释放未被返回的中间 bitmap（rotatedBitmap） ---
        if (rotatedBitmap != flipped) {
            // The intermediate is freed only when the flip produced a new bitmap. If the flip
            // returned the same object, that object is the result and must stay alive.
            if (!rotatedBitmap.isRecycled()) {
                rotatedBitmap.recycle();
            }
        }

        return flipped;
    }

    @Override
    public void onFrameUpdate() {
        Log.e("BlurredUtil", "onGLSurfaceCreated: ");
    }

    @Override
    public void onContextCreated() {
        Log.e("BlurredUtil", "onGLSurfaceCreated: ");
        ensureInitialized();
    }

    @Override
    public void onDrawFrame() {
    }


    public interface Callback2 {

    }

    /** A Callback2 told the full-size result of a render pass (BlurRenderTask, PassRenderTask). */
    public interface OnBitmapListener extends Callback2 {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * 当前使用的模糊样式：0 正常模糊；1 智能模糊；2 径向模糊；3 圆形模糊；4 线性模糊
     */
    public int blurMode = 0;

    /**
     * Working images for the current edit. recycleAllBitmaps frees each of them, together with the
     * masks and the cached results.
     */
    public Bitmap sourceBitmap = null;
    public Bitmap scaledBitmap = null;
    public Bitmap blurredBitmap = null;
    public Bitmap resultBitmap = null;
    public Bitmap previewBitmap = null;

    public Bitmap maskBitmap = null;
    public Bitmap portraitMaskBitmap = null;

    /**
     * The last result of each blur style, as saved with the project (DataManager.saveBlurImages):
     * 1 normal, 2 smart (portrait), 3 radial, 4 round, 5 line.
     */
    public Bitmap cachedBitmap1, cachedBitmap2, cachedBitmap3, cachedBitmap4, cachedBitmap5;

    /**
     * Requires project and its projectBlur to be set. For example, blurMode 2 returns
     * intensityRadial, and any mode outside 0–4 falls back to 30.
     */
    public int getIntensity() {
        switch (blurMode) {
            case 0:
                return project.projectBlur.intensityNormal;
            case 1:
                return project.projectBlur.intensitySmart;
            case 2:
                return project.projectBlur.intensityRadial;
            case 3:
                return project.projectBlur.intensityRound;
            case 4:
                return project.projectBlur.intensityLine;
            default:
                return 30;
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.e("BlurredUtil", "onGLSurfaceCreated: " + width + " " + height);
        ensureInitialized();
    }

    /**
     * Each object is created only while its field is null, so the repeated onContextCreated and
     * onSurfaceChanged calls build everything once. The five bokeh filters get init() right after
     * construction. The frame buffers, the radial filter and the program drawer are only
     * constructed here.
     */
    public void ensureInitialized() {
        if (firstPassBuffer == null) {
            firstPassBuffer = new GLFrameBuffer();
        }
        if (secondPassBuffer == null) {
            secondPassBuffer = new GLFrameBuffer();
        }
        if (frameBuffer == null) {
            frameBuffer = new GLFrameBuffer();
        }

        if (radiusBlurFilter == null) {
            radiusBlurFilter = new RadiusBlurFilter();
        }
        if (programDrawer == null) {
            programDrawer = new CustomProgramDrawer();
        }

        if (preFilter == null) {
            preFilter = new BokehBlurPreFilter();
            preFilter.init();
        }

        if (verticalFilter == null) {
            verticalFilter = new BokehBlurVerticalFilter();
            verticalFilter.init();

        }
        if (diagonalFilter == null) {
            diagonalFilter = new BokehBlurDiagonalFilter();
            diagonalFilter.init();
        }
        if (bravoFilter == null) {
            bravoFilter = new BokehBlurBravoFilter();
            bravoFilter.init();
        }
        if (debugFilter == null) {
            debugFilter = new BokehBlurDebugFilter();
            debugFilter.init();
        }


        if (bokehFrameBuffer == null) {
            bokehFrameBuffer = new GLFrameBuffer();
        }
        if (bokehFirstPassBuffer == null) {
            bokehFirstPassBuffer = new GLFrameBuffer();
        }
        if (bokehSecondPassBuffer == null) {
            bokehSecondPassBuffer = new GLFrameBuffer();
        }

    }


    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Each field is recycled and then set to null, so a second call finds only nulls and does
     * nothing. The isRecycled check in recycleBitmap also stops a bitmap held by two fields from
     * being recycled twice.
     */
    public void recycleAllBitmaps() {
        recycleBitmap(sourceBitmap);
        sourceBitmap = null;
        recycleBitmap(scaledBitmap);
        scaledBitmap = null;
        recycleBitmap(blurredBitmap);
        blurredBitmap = null;
        recycleBitmap(resultBitmap);
        resultBitmap = null;
        recycleBitmap(previewBitmap);
        previewBitmap = null;

        recycleBitmap(maskBitmap);
        maskBitmap = null;
        recycleBitmap(portraitMaskBitmap);
        portraitMaskBitmap = null;

        recycleBitmap(cachedBitmap1);
        recycleBitmap(cachedBitmap2);
        recycleBitmap(cachedBitmap3);
        recycleBitmap(cachedBitmap4);
        recycleBitmap(cachedBitmap5);
        cachedBitmap1 = cachedBitmap2 = cachedBitmap3 = cachedBitmap4 = cachedBitmap5 = null;
    }

}
