/*
 * Brightens two round regions of the image. process draws a black mask with two white filled
 * circles placed from face landmarks and uploads it. render then feeds the image and that mask to
 * a brightening fragment shader inside a given frame buffer. process must run first, because
 * render reads the centers, radii and mask texture that process sets. Without landmarks, the
 * values from the last call that had them are kept.
 */
package app.beauty;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.util.AssetPathUtil;
import com.velnoza.enhancefox.R;

import app.vision.FaceUtils;
import gl.FrameBuffer;
import gl.GlHelper;

public final class BrightenEyesFilter extends BaseFaceFilter {

    public float[] center1 = new float[2];
    public float[] center2 = new float[2];
    public float radius1, radius2;
    public int maskTexture = -1;
    public Paint paint = new Paint();
    public float maskWidth, maskHeight;
    public int imageWidth;
    public int imageHeight;

    public BrightenEyesFilter() {
        super(GlHelper.readRawShader(R.raw.format_fs_brigten_eyes));
        // These read the base sizes as they stand at construction; process later replaces them
        // with the bitmap's own size.
        imageWidth = outputWidth;
        imageHeight = outputHeight;
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void destroy() {
        super.destroy();
        deleteTexture(maskTexture);
        deleteTexture(outputTexture);
        maskTexture = -1;
        outputTexture = -1;
    }

    @Override
    public final void process(FaceInfoBean faceInfo, Bitmap bitmap, int textureId) {
        this.faceInfo = faceInfo;
        if (bitmap != null) {
            int[] facePoints = faceInfo.getFaceInfos();
            if (facePoints != null) {
                // The centers are landmark points 21 and 38, read from the pairs at 42/43 and
                // 76/77.
                center1[0] = facePoints[42] / (float) 1.0;
                center1[1] = facePoints[43] / (float) 1.0;
                center2[0] = facePoints[76] / (float) 1.0;
                center2[1] = facePoints[77] / (float) 1.0;
                // Each radius is half the distance between two landmark points, so points 40
                // pixels apart give a radius of 20.
                radius1 = FaceUtils.distance(facePoints[30], facePoints[31], facePoints[38], facePoints[39]) / 2.0f / (float) 1.0;
                radius2 = FaceUtils.distance(facePoints[64], facePoints[65], facePoints[72], facePoints[73]) / 2.0f / (float) 1.0;

                Bitmap newBitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBitmap);
                canvas.drawColor(Color.BLACK);
                canvas.drawCircle(center1[0], center1[1], radius1, paint);
                canvas.drawCircle(center2[0], center2[1], radius2, paint);

                // The previous mask texture is freed before the new one replaces it, so repeated
                // calls do not pile up textures.
                deleteTexture(maskTexture);
                maskTexture = GlHelper.createTexture(newBitmap);
                maskWidth = outputWidth;
                maskHeight = outputHeight;
                AssetPathUtil.recycle(newBitmap);
            }
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        }
    }

    /**
     * Centers and radii reach the shader in pixel units together with the mask's width and height,
     * and level arrives as the brighten uniform. The target is sized to the last bitmap given to
     * process.
     */
    public final int render(int textureId, float level, gl.FrameBuffer fbo) {
        fbo.begin(imageWidth, imageHeight);
        GLES20.glViewport(0, 0, imageWidth, imageHeight);

        useProgram();
        bindTexture("inputImageTexture", textureId, 0);
        bindTexture("inputImageTexture2", maskTexture, 1);

        setUniform("width", "1f", maskWidth);
        setUniform("height", "1f", maskHeight);
        setUniform("radius1", "1f", radius1);
        setUniform("radius2", "1f", radius2);
        setUniform("brighten", "1f", level);
        setUniform("center1", "2f", center1);
        setUniform("center2", "2f", center2);

        draw();

        fbo.end();
        return fbo.getTexture();
    }

}
