/*
 * Base for face-effect GL filters: it fixes a shared vertex shader, leaves the fragment shader to
 * each subclass, and gives helpers for mask textures and landmark points. Subclasses store the
 * face in faceInfo during process and keep their result in outputTexture, where -1 means no
 * texture.
 */
package app.beauty;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.util.AssetPathUtil;

import engine.ImageEngine;
import gl.filter2.GlFilter;
import gl.GlHelper;

public abstract class BaseFaceFilter extends GlFilter {

    public FaceInfoBean faceInfo;
    public int outputTexture = -1;

    public BaseFaceFilter(String fragmentShaderCode) {
        // The vertex stage maps position by vertexMatrix and the texture coordinate by
        // textureMatrix, so subclasses differ only in the fragment code passed in.
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                fragmentShaderCode);
    }

    /**
     * Returns -1 when the asset yields no bitmap; otherwise it returns a new texture, and the
     * bitmap is recycled after upload.
     */
    public final int loadMaskTexture(String assetName) {
        Bitmap bitmap = AssetPathUtil.scaleBitmap(AssetPathUtil.loadAsset(assetName), 300.0, 300.0);
        if (bitmap != null) {
            int ow = ImageEngine.getInstance().getImage().getWidth();
            int oh = ImageEngine.getInstance().getImage().getHeight();
            // A mask smaller than the image is centered on a transparent canvas of the image's size
            if (bitmap.getWidth() < ow && bitmap.getHeight() < oh) {
                // For a 300 by 300 mask on a 1080 by 1440 image, x is 390 and y is 570. If only
                // one side is smaller, the mask is uploaded at its own size.
                int x = (ow - bitmap.getWidth()) / 2;
                int y = (oh - bitmap.getHeight()) / 2;
                Bitmap newBitmap = Bitmap.createBitmap(ow, oh, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBitmap);
                canvas.drawColor(Color.TRANSPARENT);
                canvas.drawBitmap(bitmap, x, y, null);
                AssetPathUtil.recycle(bitmap);
                bitmap = newBitmap;
            }

            int result = GlHelper.createTexture(bitmap);
            AssetPathUtil.recycle(bitmap);
            return result;
        }
        return -1;
    }

    /**
     * -1 marks an unset texture and is skipped.
     */
    public final void deleteTexture(int texture) {
        if (texture != -1) {
            GlHelper.deleteTexture(texture);
        }
    }


    /**
     * Points are packed as x at 2i and y at 2i+1, so i of 21 reads entries 42 and 43.
     */
    public final PointF getPoint(int[] facePoints, int i) {
        return new PointF(facePoints[i * 2], facePoints[i * 2 + 1]);
    }

    public abstract void process(FaceInfoBean faceInfo, Bitmap bitmap, int textureId);
}
