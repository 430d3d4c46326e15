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
}
