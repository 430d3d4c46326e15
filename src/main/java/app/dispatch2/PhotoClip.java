package app.dispatch2;

import android.graphics.Bitmap;

/** One photo, placed by matrix on the whole frame. */
public final class PhotoClip extends Clip {
    public Bitmap bitmap;
    public float[] matrix;
    public int textureId;

    @Override
    public void draw(float alpha) {
        textureId = texture(textureId, bitmap);
        drawPlaced(textureId, matrix, 0f, 0f, FRAME_WIDTH, FRAME_HEIGHT, alpha);
    }
}
