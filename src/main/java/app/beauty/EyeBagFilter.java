/*
 * Softens the area under both eyes. process, given a bitmap, draws two closed under-eye shapes
 * from landmarks into a black mask. It then blurs and dilates that mask into maskTexture and sets
 * up a frame buffer. Every call afterwards runs a Gaussian pass over textureId into that frame
 * buffer and keeps the result as outputTexture. render calls process without a bitmap to refresh
 * that pass, then mixes the input, the blurred copy and the mask with a strength in the eye-bag
 * shader. A call with a bitmap must therefore come first, with a GL context current.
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

import java.nio.Buffer;

import app.vision.FaceUtils;
import filter3.Dimensions;
import filter3.DilationFilter;
import filter3.GLFilter;
import filter3.TwoPassBlurFilter;
import gl.filter2.KpmGaussianFilter;
import gl.FrameBuffer;
import gl.GlHelper;

public final class EyeBagFilter extends BaseFaceFilter {
    /**
     * These are landmark indices, not array offsets: index i reads entries 2i and 2i+1. The first
     * and last entry of each list are the corners that the closing curve in addEyeBagPath joins.
     */
    public final int[] leftEyeBagIndices = new int[]{13, 20, 19, 18, 17};
    public final int[] rightEyeBagIndices = new int[]{34, 35, 36, 37, 30};

    public int maskTexture = -1;
    public int imageWidth;
    public int imageHeight;

    /**
     * Holds the blur stage's output only between the blur and dilation steps of process; it is
     * deleted once the dilated mask exists.
     */
    public int eyeBagMaskTexture;
    public TwoPassBlurFilter blurFilter;
    public DilationFilter eyeBagFilter;
    public KpmGaussianFilter kpmGaussianFilter;
    public Dimensions frameSize;
    public Paint paint;
    public Context context;

    public EyeBagFilter(Context context) {
        super(GlHelper.readRawShader(R.raw.format_fs_eyebag));
        this.paint = new Paint();
        this.context = context;
        this.paint.setColor(Color.WHITE);
        this.paint.setAntiAlias(false);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(5);
    }

    @Override
    public final void destroy() {
        // Cleanup runs only once process has created kpmGaussianFilter, because the blur and
        // dilation filters exist only from then on. If a member is missing, cleanup stops at that
        // point and the error is logged.
        super.destroy();

        if (kpmGaussianFilter != null) {
            try {
                deleteTexture(maskTexture);
                deleteTexture(outputTexture);
                deleteTexture(eyeBagMaskTexture);
                blurFilter.release(true, true, true);
                eyeBagFilter.release(true, true, true);
                maskTexture = -1;
                outputTexture = -1;
                eyeBagMaskTexture = -1;
            } catch (NullPointerException npe) {
                Log.e("BaseAutoBeautyFilter", "release: " + npe);
            }
        }
    }

    @Override
    public final void process(FaceInfoBean faceInfo, Bitmap bitmap, int textureId) {
        Bitmap maskBitmap = null;
        if (bitmap != null) {
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        }
        this.faceInfo = faceInfo;

        if (bitmap != null) {
            // The Gaussian filter is made once and reused; it being non-null also shows that a
            // bitmap has been processed.
            if (kpmGaussianFilter == null) {
                kpmGaussianFilter = new KpmGaussianFilter();
            }

            // Each bitmap call rebuilds the frame buffer and the blur and dilation filters for the
            // current output size, so the old buffer is released first.
            if (framebuffer != null) {
                framebuffer.release();
            }

            frameSize = new Dimensions(
                    outputWidth,
                    outputHeight,
                    outputWidth,
                    outputHeight
            );

            eyeBagFilter = new DilationFilter(context, frameSize, 0);
            blurFilter = new TwoPassBlurFilter(context, frameSize, 1);
            deleteTexture(outputTexture);
            // This upload is short-lived: it is deleted again at the end of this block.
            outputTexture = GlHelper.createTexture(bitmap);

            int[] facePoints = faceInfo.getFaceInfos();
            float faceAngle = faceInfo.getAngle();
            // Without landmarks the mask is left blank with nothing drawn, and eyeDistance below
            // stays 0.
            if (facePoints == null) {
                maskBitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
            } else {
                maskBitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(maskBitmap);
                canvas.drawColor(Color.BLACK);

                Path path = new Path();
                // Both shapes go into one path, each as its own closed figure; the clones keep the
                // caller's landmark array unchanged.
                addEyeBagPath(facePoints.clone(), leftEyeBagIndices, path, faceAngle, true);
                addEyeBagPath(facePoints.clone(), rightEyeBagIndices, path, faceAngle, false);
                Matrix matrix = new Matrix();
                PointF leftEye = getPoint(facePoints, 21);
                PointF rightEye = getPoint(facePoints, 38);
                float eyeDistance = FaceUtils.pointDistance(leftEye, rightEye);
                // The whole path moves down by a tenth of the distance between points 21 and 38;
                // for points 200 pixels apart, that is 20 pixels.
                matrix.postTranslate(0.0F, eyeDistance / 10.0F);
                path.transform(matrix);
                canvas.drawPath(path, this.paint);
            }

            float eyeDistance = 0.0F;
            if (facePoints != null) {
                PointF leftEye = getPoint(faceInfo.getFaceInfos(), 21);
                PointF rightEye = getPoint(faceInfo.getFaceInfos(), 38);
                eyeDistance = FaceUtils.pointDistance(leftEye, rightEye);
            }
            deleteTexture(maskTexture);
            maskTexture = GlHelper.createTexture(maskBitmap);

            // Blur and dilation strength scale with that distance: 200 pixels gives 4, and no
            // landmarks give 0.
            blurFilter.setStrength(eyeDistance / 50.0F);
            blurFilter.bindInput(0, maskTexture);
            TwoPassBlurFilter eyeBagEffect = blurFilter;
            // The blur output is picked up through this listener. The dilation step reads
            // eyeBagMaskTexture right after render, so it relies on the listener having run by
            // then.
            eyeBagEffect.onFinishListener = new GLFilter.OnFinishListener() {
                @Override
                public final void onFinish(int textureId) {
                    eyeBagMaskTexture = textureId;
                }
            };
            eyeBagEffect.render();

            DilationFilter eyeBagEffect2 = eyeBagFilter;
            eyeBagEffect2.strength = eyeDistance / 50.0F;
            eyeBagEffect2.bindInput(0, eyeBagMaskTexture);
            // The dilated result becomes the mask; the pre-blur mask is deleted unless the filter
            // handed back that same texture.
            eyeBagEffect2.onFinishListener = new GLFilter.OnFinishListener() {
                @Override
                public final void onFinish(int textureId) {
                    if (textureId != maskTexture) {
                        deleteTexture(maskTexture);
                    }
                    maskTexture = textureId;
                }
            };
            eyeBagEffect2.render();
            blurFilter.release(true, true, true);
            eyeBagFilter.release(true, false, false);
            AssetPathUtil.recycle(maskBitmap);

            // This buffer receives the Gaussian pass below, and its texture becomes outputTexture.
            framebuffer = new FrameBuffer();
            deleteTexture(this.eyeBagMaskTexture);
            // The bitmap texture is replaced by the framebuffer texture below.
            deleteTexture(outputTexture);
        }

        // Runs on every call, including render's call with a null bitmap, provided a bitmap call
        // came earlier.
        if (kpmGaussianFilter != null) {
            framebuffer.begin(outputWidth, outputHeight);
            GLES20.glViewport(0, 0, outputWidth, outputHeight);

            // Gaussian-blur the input texture into the frame buffer
            KpmGaussianFilter gaussian = this.kpmGaussianFilter;
            // The Gaussian program is compiled on first use and kept in the filter for later
            // calls.
            if (gaussian.program == 0) {
                gaussian.program = GlHelper.createProgram("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                        GlHelper.readRawShader(R.raw.format_fs_kpm_gaussian));
            }
            GLES20.glUseProgram(gaussian.program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(gaussian.inputTextureLocation, 0);
            // Type 0 and fixed step sizes in texture units are passed as they stand.
            GLES20.glUniform1f(gaussian.typeLocation, 0.0F);
            GLES20.glUniform1f(gaussian.stepWidthLocation, 0.0208F);
            GLES20.glUniform1f(gaussian.stepHeightLocation, 0.0138799995F);
            int vertexMatrixLocation = GLES20.glGetUniformLocation(gaussian.program, "vertexMatrix");
            ((Buffer) gaussian.vertexMatrixBuffer).position(0);
            GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false, gaussian.vertexMatrixBuffer);
            int textureMatrixLocation = GLES20.glGetUniformLocation(gaussian.program, "textureMatrix");
            ((Buffer) gaussian.textureMatrixBuffer).position(0);
            GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, gaussian.textureMatrixBuffer);
            int positionLocation = GLES20.glGetAttribLocation(gaussian.program, "position");
            ((Buffer) gaussian.vertexBuffer).position(0);
            GLES20.glVertexAttribPointer(positionLocation, 4, GLES20.GL_FLOAT, false, 16, gaussian.vertexBuffer);
            int texCoordLocation = GLES20.glGetAttribLocation(gaussian.program, "aTextureCoord");
            ((Buffer) gaussian.textureCoordsBuffer).position(0);
            GLES20.glVertexAttribPointer(texCoordLocation, 4, GLES20.GL_FLOAT, false, 8, gaussian.textureCoordsBuffer);
            GLES20.glEnableVertexAttribArray(positionLocation);
            GLES20.glEnableVertexAttribArray(texCoordLocation);
            // Four vertices drawn as a triangle fan cover the full quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
            GLES20.glDisableVertexAttribArray(positionLocation);
            GLES20.glDisableVertexAttribArray(texCoordLocation);
            GLES20.glUseProgram(0);
            // outputTexture now names the frame buffer's texture, which holds the Gaussian-blurred
            // input.
            outputTexture = framebuffer.getTexture();
            framebuffer.end();
        }
    }

    /**
     * The eye-bag shader gets the original on units 0 and 1, the Gaussian copy as blurTexture2 and
     * the mask on unit 3. fbo is sized to the last processed bitmap.
     */
    public final int render(int textureId, float strength, gl.FrameBuffer fbo) {
        // Refreshes outputTexture from textureId through the Gaussian pass; the mask stays as
        // built by the last bitmap call.
        process(faceInfo, null, textureId);

        fbo.begin(imageWidth, imageHeight);
        GLES20.glViewport(0, 0, imageWidth, imageHeight);
        useProgram();

        this.bindTexture("inputImageTexture", textureId, 0);
        this.bindTexture("blurTexture", textureId, 1);
        this.bindTexture("blurTexture2", outputTexture, 2);
        this.bindTexture("maskTexture", maskTexture, 3);
        this.setUniform("eyeBagStrength", "1f", strength);

        this.draw();
        fbo.end();
        return fbo.getTexture();
    }

    /**
     * Adds one closed shape: straight segments through the listed landmarks, then a cubic curve
     * from the last point back to the first that sags below them. Both control points sit 0.9
     * times the corner distance below their corners, and the first is also pushed 0.2 times that
     * distance outward, to the left for the left eye. Both are then turned by faceAngle degrees
     * about the corners' midpoint. With corners 100 pixels apart on a level face, the controls lie
     * 90 pixels lower, one of them 20 pixels to the side.
     */
    public final void addEyeBagPath(int[] facePoints, int[] data, Path path, float faceAngle, boolean isLeft) {
        // Works on its own copy, so the array passed in is not changed.
        int[] faceData = new int[facePoints.length];
        System.arraycopy(facePoints, 0, faceData, 0, facePoints.length);
        for (int i = 0; i < faceData.length; ++i) {
            faceData[i] = (int) ((float) faceData[i] / 1.0F);
        }

        PointF cornerPoint1;
        int cornerIndex1;
        int cornerIndex2;
        for (int i = 0; i < data.length; ++i) {
            if (i == 0) {
                cornerIndex1 = data[i] * 2;
                cornerIndex2 = data[i] * 2 + 1;
                path.moveTo(faceData[cornerIndex1], faceData[cornerIndex2]);
            } else {
                cornerIndex1 = data[i] * 2;
                cornerIndex2 = data[i] * 2 + 1;
                path.lineTo(faceData[cornerIndex1], faceData[cornerIndex2]);
            }
        }

        cornerPoint1 = getPoint(faceData, data[0]);
        PointF cornerPoint2 = getPoint(faceData, data[data.length - 1]);
        float cornerDistance = FaceUtils.pointDistance(cornerPoint1, cornerPoint2);

        Matrix matrix = new Matrix();

        float[] controlPoint1 = new float[]{
                cornerPoint1.x + (isLeft ? -cornerDistance * 0.2F : cornerDistance * 0.2F),
                cornerPoint1.y + 0.9F * cornerDistance
        };

        float[] controlPoint2 = new float[]{
                cornerPoint2.x,
                cornerPoint2.y + 0.9F * cornerDistance
        };

        matrix.setRotate(faceAngle, (cornerPoint1.x + cornerPoint2.x) / 2.0F,
                (cornerPoint1.y + cornerPoint2.y) / 2.0F);
        matrix.mapPoints(controlPoint1);
        matrix = new Matrix();
        matrix.setRotate(faceAngle, (cornerPoint1.x + cornerPoint2.x) / 2.0F,
                (cornerPoint1.y + cornerPoint2.y) / 2.0F);
        matrix.mapPoints(controlPoint2);

        // The curve runs from the last point through controlPoint2, under the last corner, then
        // controlPoint1, under the first, and ends on the first point, which closes the shape.
        path.cubicTo(controlPoint2[0], controlPoint2[1], controlPoint1[0], controlPoint1[1],
                faceData[data[0] * 2], faceData[data[0] * 2 + 1]);
    }

}
