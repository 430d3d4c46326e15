package com.velnoza.enhancefox.manager;

/**
 * The face an enhance video template is built around (target) and the face found in the user's
 * photo (origin), as centre x, centre y and size; the export's enhance shader moves one onto the
 * other.
 */
public final class FaceInfoManager {

    private static final FaceInfoManager INSTANCE = new FaceInfoManager();

    public float targetFaceX;
    public float targetFaceY;
    public float targetFaceSize;
    public float originFaceX;
    public float originFaceY;
    public float originFaceSize;

    public static FaceInfoManager getInstance() {
        return INSTANCE;
    }
}
