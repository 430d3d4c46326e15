package app.util3;

import android.graphics.Bitmap;

/** Holds the bitmap the face edit screens hand from one step to the next. */
public final class EnhanceConfigManager {
    private static final EnhanceConfigManager INSTANCE = new EnhanceConfigManager();

    /** The current edit result; whoever replaces it recycles the old one. */
    public Bitmap editBitmap;

    public static EnhanceConfigManager getInstance() {
        return INSTANCE;
    }
}
