package app.dispatch2;

import android.graphics.Bitmap;

/**
 * Two photos on a split screen: bitmap in the top 720x615 half, bitmap2 in the bottom one, each
 * placed in its half (matrix/matrix2 from the generator, transform/transform2 from the detail
 * screen).
 */
public final class SplitClip extends Clip {
    /** Height of each half on the 720x1280 frame. */
    public static final float HALF_HEIGHT = 615f;

    public Bitmap bitmap;
    public Bitmap bitmap2;
    public float[] matrix;
    public float[] matrix2;
    public float[] transform;
    public float[] transform2;
    public int textureId;
    public int textureId2;

    @Override
    public void draw(float alpha) {
        textureId = texture(textureId, bitmap);
        textureId2 = texture(textureId2, bitmap2);
        drawPlaced(textureId, matrix != null ? matrix : transform, 0f, 0f, FRAME_WIDTH, HALF_HEIGHT, alpha);
        drawPlaced(textureId2, matrix2 != null ? matrix2 : transform2, 0f, FRAME_HEIGHT - HALF_HEIGHT,
                FRAME_WIDTH, HALF_HEIGHT, alpha);
    }
}
