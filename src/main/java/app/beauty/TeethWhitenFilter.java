/*
 * Builds a mouth mask and a recolored copy of each face bitmap. It draws a polygon from landmarks
 * into a mask and softens it with a blur and then a dilation into teethTexture. It then renders
 * the whole bitmap through ExposureFilter with a LUT image into whitenedTexture, and outputTexture
 * keeps the uploaded bitmap. All of this happens once per face bitmap. Calls without a bitmap only
 * update faceInfo and the size in sizeInfo.
 */
package app.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.util.AssetPathUtil;
import com.velnoza.enhancefox.R;

import app.vision.FaceUtils;
import filter3.Dimensions;
import filter3.DilationFilter;
import filter3.GLFilter.OnFinishListener;
import filter3.TwoPassBlurFilter;
import gl.filter2.MaskMergeFilter;
import gl.FrameBuffer;
import gl.GlHelper;
import lut.ExposureFilter;

// 美白牙齿
public final class TeethWhitenFilter extends BaseFaceFilter {

    public Paint paint;
    public Context context;
    public Dimensions bufferSize;
    /**
     * -1 marks no texture; destroy and each new bitmap delete these and reset them.
     */
    public int teethLutTexture = -1;
    public int teethTexture = -1;
    public int whitenedTexture;
    public int imageWidth;
    public int imageHeight;
    public MaskMergeFilter sizeInfo = new MaskMergeFilter();
    public int teethMaskTexture;
    public DilationFilter teethWarpPass;
    public TwoPassBlurFilter teethMaskPass;
    public ExposureFilter exposurePass;

    public TeethWhitenFilter(Context context) {
        super(GlHelper.readShader(R.raw.format_fs_merge));
        this.context = context;
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(5);
    }

    {
        // Instance initializers run before the constructor body, so paint exists when the
        // constructor sets its color and style.
        paint = new Paint();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Guarded by teethMaskPass, which is set only after a face bitmap has been processed. A
        // NullPointerException from a missing part is logged.
        if (teethMaskPass != null) {
            try {
                teethMaskPass.release(true, true, true);
                teethWarpPass.release(true, true, true);
                deleteTexture(teethTexture);
                deleteTexture(teethLutTexture);
                deleteTexture(whitenedTexture);
                teethTexture = -1;
                teethLutTexture = -1;
                whitenedTexture = -1;
            } catch (NullPointerException e) {
                Log.e("BaseAutoBeautyFilter", "release: " + e);
            }
        }
    }

    @Override
    public void process(FaceInfoBean faceInfo, Bitmap faceBitmap, int inputTexture) {
        if (faceBitmap != null) {
            imageWidth = faceBitmap.getWidth();
            imageHeight = faceBitmap.getHeight();
        }
        this.faceInfo = faceInfo;
        if (faceBitmap != null) {
            // A new bitmap discards the previous frame buffer, exposure filter and textures before
            // rebuilding them.
            if (framebuffer != null) {
                framebuffer.release();
            }
            if (exposurePass != null) {
                exposurePass.destroy();
            }

            Bitmap lutBitmap = AssetPathUtil.getBitmapFromAsset("autobeauty/teethLUT.jpg");
            deleteTexture(teethTexture);
            deleteTexture(teethLutTexture);
            deleteTexture(outputTexture);

            teethLutTexture = GlHelper.loadTexture(lutBitmap);

            // Rebuilt on every bitmap, so the passes follow the current input size.
            bufferSize = new Dimensions(inputWidth, inputHeight, inputWidth, inputHeight);

            teethWarpPass = new DilationFilter(context, bufferSize, 0);
            teethMaskPass = new TwoPassBlurFilter(context, bufferSize, 1);

            Bitmap maskBmp = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(maskBmp);
            maskCanvas.drawColor(Color.BLACK);

            Path maskPath = new Path();
            PointF upperLip = getPoint(faceInfo.getFaceInfos(), 58);
            // The polygon starts at landmark 58, runs through 66, 67, 68, 62, 69, 70 and 71, then
            // closes. It is filled white on black.
            int[] indexs = {66, 67, 68, 62, 69, 70, 71};
            maskPath.moveTo(upperLip.x, upperLip.y);
            for (int i = 0; i < indexs.length; ++i) {
                maskPath.lineTo(getPoint(faceInfo.getFaceInfos(), indexs[i]).x, getPoint(faceInfo.getFaceInfos(), indexs[i]).y);
            }
            maskPath.close();
            maskCanvas.drawPath(maskPath, paint);

            teethTexture = GlHelper.loadTexture(maskBmp);

            // Blur and dilation strength both follow the distance between landmarks 21 and 38: 150
            // px gives 1.5 for each.
            float distance = FaceUtils.pointDistance(getPoint(faceInfo.getFaceInfos(), 21), getPoint(faceInfo.getFaceInfos(), 38));
            teethMaskPass.setStrength(distance / 100.0f);

            teethMaskPass.bindInput(0, teethTexture);
            teethMaskPass.onFinishListener = new OnFinishListener() {
                @Override
                public void onFinish(int texture) {
                    teethMaskTexture = texture;
                }
            };
            teethMaskPass.render();

            teethWarpPass.strength = distance / 100.0f;
            // teethMaskTexture is set by the blur's listener, so the blur must render first. The
            // dilation's listener then swaps the drawn upload out of teethTexture for the softened
            // mask.
            teethWarpPass.bindInput(0, teethMaskTexture);
            teethWarpPass.onFinishListener = new OnFinishListener() {
                @Override
                public void onFinish(int texture) {
                    if (texture != teethTexture) {
                        deleteTexture(teethTexture);
                    }
                    teethTexture = texture;
                }
            };
            teethWarpPass.render();

            teethMaskPass.release(true, true, true);
            teethWarpPass.release(true, false, false);

            // 美白牙齿
            framebuffer = new FrameBuffer();
            exposurePass = new ExposureFilter(1);

            // The whole face bitmap is uploaded and drawn through the LUT at full intensity, with
            // exposure -0.2, into a frame buffer of output size.
            outputTexture = GlHelper.loadTexture(faceBitmap);
            framebuffer.setSize(outputWidth, outputHeight);
            GLES20.glViewport(0, 0, outputWidth, outputHeight);

            exposurePass.useProgram();
            exposurePass.bindTexture("inputImageTexture", outputTexture, 0);
            exposurePass.bindTexture("inputImageTexture2", teethLutTexture, 1);
            exposurePass.setUniform("intensity", "1f", 1.0f);
            exposurePass.setUniform("exposure", "1f", -0.2f);
            exposurePass.draw();

            // createBitmap runs while framebuffer is still bound, before unbind. Its pixels are
            // uploaded as whitenedTexture, replacing the old one.
            Bitmap resultBmp = createBitmap(outputWidth, outputHeight);


            deleteTexture(whitenedTexture);
            whitenedTexture = GlHelper.loadTexture(resultBmp);
            framebuffer.unbind();
            framebuffer.release();

            AssetPathUtil.recycleBitmap(lutBitmap);
            AssetPathUtil.recycleBitmap(resultBmp);

            // The blur output is deleted here, after the dilation has consumed it.
            deleteTexture(teethMaskTexture);
        }

        // Recorded on every call, so sizeInfo keeps the last face bitmap's size, or 0 before any.
        sizeInfo.width = imageWidth;
        sizeInfo.height = imageHeight;
    }


}
