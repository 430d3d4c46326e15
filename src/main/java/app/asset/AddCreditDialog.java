package app.asset;

/**
 * Texture coordinates of the full-screen quad (order bottom-left, bottom-right, top-left,
 * top-right, as GlUtil's vertexBuffer) for a picture turned and mirrored.
 */
public final class AddCreditDialog {
    private static final float[] NORMAL = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    private static final float[] ROTATED_90 = {1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f};
    private static final float[] ROTATED_180 = {1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f};
    private static final float[] ROTATED_270 = {0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};

    /**
     * rotation: 1 none, 2 a quarter turn, 3 a half turn, 4 three quarters (other values: none).
     * flipHorizontal and flipVertical mirror the result.
     */
    public static float[] getTextureCoords(int rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] base;
        switch (rotation) {
            case 2:
                base = ROTATED_90;
                break;
            case 3:
                base = ROTATED_180;
                break;
            case 4:
                base = ROTATED_270;
                break;
            default:
                base = NORMAL;
        }
        float[] coords = base.clone();
        for (int i = 0; i < coords.length; i += 2) {
            if (flipHorizontal) {
                coords[i] = 1f - coords[i];
            }
            if (flipVertical) {
                coords[i + 1] = 1f - coords[i + 1];
            }
        }
        return coords;
    }
}
