/*
 * Builds soft masks from face landmarks and merges them with the frame. process with a face bitmap
 * rebuilds every pass and draws a one-off cheek mask, which goes through a blur and then a
 * dilation and ends in cheekTexture. Each call with a real input texture then runs two
 * blur-then-dilation chains on the frame (eyeMaskPass/eyeWarpPass and jawMaskPass/jawWarpPass).
 * blendPass merges the frame with warpTextureA and warpTextureB into blendTexture. renderFiltered
 * reruns the per-frame part and draws the frame with cheekTexture and blendTexture at the given
 * strength. The passes are created only on a bitmap call, so one must come before any frame.
 */
package app.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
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
import gl.FrameBuffer;
import gl.GlHelper;
import tone.ToneFilter;

public final class FaceContourFilter extends BaseFaceFilter {

    public Context context;
    public Dimensions bufferSize;
    /**
     * First holds the uploaded cheek mask bitmap. Through ContourTextureListener it then holds the
     * dilated result, which renderFiltered binds as maskTexture. -1 means none.
     */
    public int cheekTexture = -1;
    public int maskTextureA = -1;
    public int warpTextureA = -1;
    public int maskTextureB = -1;
    public int warpTextureB = -1;
    /**
     * Blurred cheek mask, written by MaskTextureListener and read as cheekWarpPass's input.
     */
    public int faceMaskTexture = -1;
    /**
     * Merged output of blendPass for the latest frame, bound as fineTexture in renderFiltered.
     */
    public int blendTexture = -1;

    /**
     * Field initializers run after the base constructor, so these copy inputWidth and inputHeight
     * as they stand at construction. Later changes to those fields don't reach them.
     */
    public int outputWidth2 = inputWidth;
    public int outputHeight2 = inputHeight;

    public DilationFilter eyeWarpPass;
    public TwoPassBlurFilter eyeMaskPass;
    public DilationFilter jawWarpPass;
    public TwoPassBlurFilter jawMaskPass;
    public ToneFilter blendPass;

    public DilationFilter cheekWarpPass;
    public TwoPassBlurFilter cheekMaskPass;
    public Paint paint;

    /**
     * The paint fills regions white with antialiasing off, so the mask bitmap holds only black and
     * white before it is blurred.
     */
    public FaceContourFilter(Context context) {
        super(GlHelper.readShader(R.raw.format_fs_firm));
        paint = new Paint();
        this.context = context;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);
        paint.setStrokeWidth(5);
    }

    @Override
    public void destroy() {
        // Pass teardown is guarded by blendPass, which is only set once process has seen a face
        // bitmap. A NullPointerException from any missing pass is logged instead of thrown.
        super.destroy();
        if (blendPass != null) {
            try {
                eyeMaskPass.release(true, true, true);
                eyeWarpPass.release(true, true, true);

                jawMaskPass.release(true, true, true);
                jawWarpPass.release(true, true, true);
                blendPass.release(true, true, true);
                cheekMaskPass.release(true, true, true);
                cheekWarpPass.release(true, true, true);

                deleteTexture(cheekTexture);
                deleteTexture(warpTextureA);
                deleteTexture(maskTextureA);
                deleteTexture(blendTexture);
                deleteTexture(maskTextureB);
                deleteTexture(warpTextureB);
                deleteTexture(faceMaskTexture);
                deleteTexture(outputTexture);
                cheekTexture = -1;
                warpTextureA = -1;
                maskTextureA = -1;
                outputTexture = -1;
                blendTexture = -1;
                maskTextureB = -1;
                warpTextureB = -1;
                faceMaskTexture = -1;
            } catch (NullPointerException e) {
                Log.e("BaseAutoBeautyFilter", "release: " + e);
            }
        }
    }

    @Override
    public void process(FaceInfoBean faceInfo, Bitmap faceBitmap, int inputTexture) {
        this.faceInfo = faceInfo;
        // bufferSize is fixed by the first call, so later input size changes don't resize the
        // passes.
        if (bufferSize == null) {
            this.bufferSize = new Dimensions(inputWidth, inputHeight, inputWidth, inputHeight);
        }
        if (faceBitmap != null) {
            if (blendPass != null) {
                // Their bound textures include the caller's frame, so only their programs and
                // frame buffers go; blendTexture was blendPass's.
                eyeMaskPass.release(false, true, true);
                eyeWarpPass.release(false, true, true);
                jawMaskPass.release(false, true, true);
                jawWarpPass.release(false, true, true);
                blendPass.release(false, true, true);
                blendTexture = -1;
            }
            // Each face bitmap gets a fresh set of passes. The cheek pair is used once below and
            // then released.
            eyeWarpPass = new DilationFilter(context, bufferSize, 0);
            eyeMaskPass = new TwoPassBlurFilter(context, bufferSize, 1);

            jawWarpPass = new DilationFilter(context, bufferSize, 0);
            jawMaskPass = new TwoPassBlurFilter(context, bufferSize, 1);

            cheekWarpPass = new DilationFilter(context, bufferSize, 0);
            cheekMaskPass = new TwoPassBlurFilter(context, bufferSize, 1);

            blendPass = new ToneFilter(context, bufferSize, 0);
            int[] info = faceInfo.getFaceInfos();
            // 角度
            float angle = faceInfo.getAngle();

            //脸颊
            if (null != info) {
                Bitmap maskBmp = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
                Canvas maskCanvas = new Canvas(maskBmp);
                maskCanvas.drawColor(Color.BLACK);
                Path path = new Path();

                // Cloning keeps faceInfo's landmark array untouched. With cacheW at 1, the scaling
                // loop leaves each value as it is.
                int[] landmarks1 = info.clone();
                // The angle is in degrees and becomes radians for cos and sin; 30 gives about
                // 0.5236.
                float radian = (float) (Math.PI * angle / 180f);
                int cacheW = 1;
                for (int i = 0; i < landmarks1.length; ++i) {
                    landmarks1[i] = (int) (landmarks1[i] / (float) cacheW);
                }
                PointF point50 = getPoint(landmarks1, 50);
                PointF point2 = getPoint(landmarks1, 58);
                PointF point3 = getPoint(landmarks1, 5);

                PointF point5 = getPoint(landmarks1, 2);
                PointF point6 = getPoint(landmarks1, 3);

                // Extends the segment from landmark 58 through landmark 5 to three times its
                // length: 58 at (100,200) and 5 at (110,230) give (130,290). The closing quad
                // curve returns to landmark 50, bending toward the midpoint of landmarks 2 and 3.
                PointF point6Tmp = new PointF((point3.x - point2.x) * 3 + point2.x, (point3.y - point2.y) * 3 + point2.y);
                PointF point7 = new PointF((point5.x + point6.x) / 2f, (point5.y + point6.y) / 2f);

                path.moveTo(point50.x, point50.y);
                path.lineTo(point2.x, point2.y);
                path.lineTo(point6Tmp.x, point6Tmp.y);
                path.quadTo(point7.x, point7.y, point50.x, point50.y);

                PointF point9 = getPoint(landmarks1, 66);
                float proportion = 0.4f;
                // The left region is shifted outward along the face angle by 0.4 of the distance
                // between landmarks 58 and 66, with a 1.2 factor on the vertical part. At angle 0
                // and a 50 px distance it moves 20 px left and 0 px vertically.
                float distance = FaceUtils.pointDistance(point2, point9) * proportion;
                Matrix m = new Matrix();
                m.postTranslate(-(float) Math.cos(radian) * distance * 1.0f, -(float) Math.sin(radian) * distance * 1.2f);
                path.transform(m);
                maskCanvas.drawPath(path, paint);
                path.reset();

                // The right region mirrors the left using landmarks 62, 53, 7, 9, 10 and 68. Its
                // horizontal shift is positive and carries the 1.2 factor, so at angle 0 and a 50
                // px distance it moves 24 px right.
                PointF point10 = getPoint(landmarks1, 62);
                PointF point11 = getPoint(landmarks1, 53);
                PointF point12 = getPoint(landmarks1, 9);
                PointF point13 = getPoint(landmarks1, 10);
                PointF point15 = getPoint(landmarks1, 7);
                PointF point13Tmp = new PointF((point15.x - point10.x) * 3 + point10.x, (point15.y - point10.y) * 3 + point10.y);
                PointF point14 = new PointF((point12.x + point13.x) / 2f, (point12.y + point13.y) / 2f);
                path.moveTo(point11.x, point11.y);
                path.lineTo(point10.x, point10.y);
                path.lineTo(point13Tmp.x, point13Tmp.y);
                path.quadTo(point14.x, point14.y, point11.x, point11.y);
                PointF point16 = getPoint(landmarks1, 68);
                proportion = 0.4f;
                distance = FaceUtils.pointDistance(point10, point16) * proportion;
                m = new Matrix();
                m.postTranslate((float) Math.cos(radian) * distance * 1.2f, -(float) Math.sin(radian) * distance * 1.2f);
                path.transform(m);
                maskCanvas.drawPath(path, paint);

                // The distance between landmarks 21 and 38 scales this pair: 120 px gives blur
                // strength 1.2 and dilation strength 3.0.
                distance = FaceUtils.pointDistance(getPoint(info, 21), getPoint(info, 38));
                // The previous cheekTexture is deleted before the new mask upload replaces it.
                deleteTexture(cheekTexture);
                cheekTexture = GlHelper.loadTexture(maskBmp);
                cheekMaskPass.setStrength(distance / 100f);

                // The blur must render before cheekWarpPass binds faceMaskTexture, because
                // MaskTextureListener sets that field when the blur finishes.
                // ContourTextureListener then swaps the raw upload out of cheekTexture for the
                // dilated result.
                cheekMaskPass.bindInput(0, cheekTexture);
                cheekMaskPass.onFinishListener = new MaskTextureListener(FaceContourFilter.this);
                cheekMaskPass.render();

                cheekWarpPass.strength = distance / 40f;
                cheekWarpPass.bindInput(0, faceMaskTexture);

                cheekWarpPass.onFinishListener = new ContourTextureListener(FaceContourFilter.this);
                cheekWarpPass.render();

                // Both cheek passes go after this single use. The bitmap is recycled once its
                // pixels have been uploaded.
                cheekMaskPass.release(true, true, true);
                cheekWarpPass.release(true, false, false);
                AssetPathUtil.recycleBitmap(maskBmp);
            }
        }

        // With no frame texture (-1), only the bitmap-time setup above runs.
        if (inputTexture == -1) {
            return;
        }

        // The first chain uses a fixed 0.6 strength for both blur and dilation, whatever the face
        // size.
        eyeMaskPass.setStrength(0.6f);
        eyeMaskPass.bindInput(0, inputTexture);
        eyeMaskPass.onFinishListener = new OnFinishListener() {
            @Override
            public void onFinish(int texture) {
                maskTextureA = texture;
            }
        };
        eyeMaskPass.render();

        eyeWarpPass.strength = 0.6f;
        // Each dilation binds the field its blur's listener just set, so the blur must render
        // before the matching dilation binds.
        eyeWarpPass.bindInput(0, maskTextureA);
        eyeWarpPass.onFinishListener = new OnFinishListener() {
            // eyeWarpPass 的结果
            @Override
            public void onFinish(int texture) {
                warpTextureA = texture;
            }
        };
        eyeWarpPass.render();

        // The second chain scales with face size: landmarks 21 and 38 that are 120 px apart give
        // strength 2.0 for both blur and dilation.
        float distance = FaceUtils.pointDistance(getPoint(faceInfo.getFaceInfos(), 21), getPoint(faceInfo.getFaceInfos(), 38));
        jawMaskPass.setStrength(distance / 60f);
        jawMaskPass.bindInput(0, inputTexture);
        jawMaskPass.onFinishListener = new OnFinishListener() {
            @Override
            public void onFinish(int texture) {
                maskTextureB = texture;
            }
        };

        jawMaskPass.render();
        jawWarpPass.strength = distance / 60f;
        jawWarpPass.bindInput(0, maskTextureB);
        jawWarpPass.onFinishListener = new OnFinishListener() {
            @Override
            public void onFinish(int texture) {
                warpTextureB = texture;
            }
        };
        jawWarpPass.render();


        // 合并到一起
        blendPass.addInput(0, inputTexture);
        blendPass.bindInput(1, warpTextureA);
        blendPass.bindInput(2, warpTextureB);
        blendPass.onFinishListener = new OnFinishListener() {
            @Override
            public void onFinish(int texture) {
                // 释放上一帧结果，把当前帧结果缓存下来
                if (texture != blendTexture) {
                    deleteTexture(blendTexture);
                }
                blendTexture = texture;
            }
        };
        blendPass.render();
        blendPass.release(false, false, false);

        // Following the flag order used above, the mask passes keep their bound textures, which
        // include the caller's inputTexture. The dilation passes free theirs, which are the
        // intermediate maskTextureA and maskTextureB.
        eyeMaskPass.release(false, true, false);
        eyeWarpPass.release(true, false, false);

        jawMaskPass.release(false, true, false);
        jawWarpPass.release(true, false, false);
    }

    /**
     * Reruns the per-frame chains with a null bitmap, so the cheek mask from the last face bitmap
     * is reused. The output is sized by outputWidth2 and outputHeight2. Any exception, including
     * one from process before the passes exist, returns inputTexture unchanged.
     */
    public int renderFiltered(int inputTexture, float progress, gl.FrameBuffer renderTarget) {
        try {
            process(faceInfo, null, inputTexture);
            renderTarget.setSize(outputWidth2, outputHeight2);
            GLES20.glViewport(0, 0, outputWidth2, outputHeight2);
            useProgram();
            bindTexture("inputImageTexture", inputTexture, 0);
            bindTexture("maskTexture", cheekTexture, 1);
            bindTexture("fineTexture", blendTexture, 2);
            // progress goes straight into the shader's strength uniform.
            setUniform("strength", "1f", progress);
            draw();
            renderTarget.unbind();
            return renderTarget.getTextureId();
        } catch (Exception e) {
            return inputTexture;
        }
    }
}
