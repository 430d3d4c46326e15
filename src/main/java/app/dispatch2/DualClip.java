package app.dispatch2;

import android.graphics.Bitmap;

/**
 * One photo shown twice on the whole frame: filling it behind (matrix2), and whole in front
 * (matrix). The generator names the placements matrix/matrix2, the detail screen
 * transform/transform2.
 */
public final class DualClip extends Clip {
    public Bitmap bitmap;
    public float[] matrix;
    public float[] matrix2;
    public float[] transform;
    public float[] transform2;
    public int textureId;

    @Override
    public void draw(float alpha) {
        textureId = texture(textureId, bitmap);
        drawPlaced(textureId, matrix2 != null ? matrix2 : transform2, 0f, 0f, FRAME_WIDTH, FRAME_HEIGHT, alpha);
        drawPlaced(textureId, matrix != null ? matrix : transform, 0f, 0f, FRAME_WIDTH, FRAME_HEIGHT, alpha);
    }
}
