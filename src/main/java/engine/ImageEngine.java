package engine;

import android.graphics.Bitmap;
import android.util.Size;

/**
 * Holds the photo being edited, shared by an edit screen, its views and its GL filters: the
 * original as loaded, the current (edited) bitmap, a smaller copy for face detection, and the
 * copies fitted to the edit view that the screens set. A new photo replaces them all.
 */
public class ImageEngine {
    /** Longest side of the face-detection copy; smaller photos are detected as they are. */
    private static final int DETECT_MAX_SIDE = 1024;
    private static final ImageEngine INSTANCE = new ImageEngine();

    private Bitmap originalBitmap;
    private Bitmap currentBitmap;
    private Bitmap detectBitmap;

    /** The original and current bitmaps fitted to the edit view, set by the screens. */
    public Bitmap fitSource;
    public Bitmap fitImage;
    public Bitmap fitOriginBitmap;
    public Bitmap fitEditBitmap;
    public Bitmap fitDetectBitmap;
    public Bitmap scaledOriginal;
    public Bitmap scaledBitmap;
    public Bitmap scaledOrigin;
    public Bitmap scaledDetect;

    protected ImageEngine() {
    }

    public static ImageEngine getInstance() {
        return INSTANCE;
    }

    /** A newly loaded photo: it becomes the original and the current bitmap. */
    public synchronized void setBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
        currentBitmap = bitmap;
        detectBitmap = null;
        fitSource = fitImage = fitOriginBitmap = fitEditBitmap = fitDetectBitmap = null;
        scaledOriginal = scaledBitmap = scaledOrigin = scaledDetect = null;
    }

    public void setImage(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public void setInputBitmap(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public Bitmap getOriginBitmap() {
        return originalBitmap;
    }

    public Bitmap getOriginalImage() {
        return originalBitmap;
    }

    public Bitmap getSource() {
        return originalBitmap;
    }

    public Bitmap getSourceBitmap() {
        return originalBitmap;
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public Bitmap getBitmap() {
        return currentBitmap;
    }

    public Bitmap getImage() {
        return currentBitmap;
    }

    public Bitmap getEditBitmap() {
        return currentBitmap;
    }

    /** The edit bitmap as fitted to the view (fitEditBitmap), or the edit bitmap itself. */
    public Bitmap getDisplayBitmap() {
        return fitEditBitmap != null ? fitEditBitmap : currentBitmap;
    }

    public Bitmap getScaledOrigin() {
        return scaledOrigin;
    }

    /** The original scaled down to at most DETECT_MAX_SIDE on its longer side, made once. */
    public synchronized Bitmap getDetectBitmap() {
        if (detectBitmap == null && originalBitmap != null) {
            int width = originalBitmap.getWidth();
            int height = originalBitmap.getHeight();
            int longer = Math.max(width, height);
            if (longer <= DETECT_MAX_SIDE) {
                detectBitmap = originalBitmap;
            } else {
                float scale = DETECT_MAX_SIDE / (float) longer;
                detectBitmap = Bitmap.createScaledBitmap(originalBitmap, Math.max(1, Math.round(width * scale)),
                        Math.max(1, Math.round(height * scale)), true);
            }
        }
        return detectBitmap;
    }

    public Bitmap getDetectImage() {
        return getDetectBitmap();
    }

    /** Size of the bitmap the filters take in: the current bitmap. */
    public Size getInputSize() {
        return new Size(currentBitmap.getWidth(), currentBitmap.getHeight());
    }

    /** Size the filters render at: that of their input. */
    public Size getOutputSize() {
        return getInputSize();
    }

    // The auto-beauty screen's names: the origin fitted to the view, the current bitmap, the
    // detection copy it fits, and the result it shows.

    /** Width the screen composes its results at: that of the fitted origin (setOrigin). */
    public int targetWidth;

    /** The original as fitted to the edit view once a screen has set it, else the original. */
    public Bitmap getOrigin() {
        return scaledOrigin != null ? scaledOrigin : originalBitmap;
    }

    public void setOrigin(Bitmap bitmap) {
        scaledOrigin = bitmap;
        targetWidth = bitmap != null ? bitmap.getWidth() : 0;
    }

    public Bitmap getCurrent() {
        return currentBitmap;
    }

    public synchronized void setDetectBitmap(Bitmap bitmap) {
        detectBitmap = bitmap;
    }

    /**
     * The shown result becomes the current bitmap, which the texture views reload and later results
     * are composed onto; recycle frees the current bitmap it replaces (never the original).
     */
    public synchronized void setResult(Bitmap bitmap, boolean recycle) {
        if (recycle && currentBitmap != null && currentBitmap != bitmap && currentBitmap != originalBitmap
                && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }
        currentBitmap = bitmap;
    }
}
