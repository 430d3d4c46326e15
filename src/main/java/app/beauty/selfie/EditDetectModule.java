package app.beauty.selfie;

import android.content.Context;
import android.graphics.Rect;
import android.util.Size;

import com.velnoza.enhancefox.BaseApplication;
import com.prilaren.prettyo.activity.BeautyEditActivity;
import com.prilaren.prettyo.detect.vnn.VNNHelper;

import app.beauty2.ImageDrawer;
import app.portrait.PortraitCache;
import app.sort.PoseEstimator;
import app.vision.FaceUtils;
import face2.FaceLandmarkUtil;
import geometry.EdgeRef;

/**
 * Face and body detection on the beauty editor's picture (an EdgeRef of type 2: first is the
 * BeautyEditActivity). Results are kept in PortraitCache by image index.
 */
public final class EditDetectModule extends EdgeRef {
    public final Context context;
    public ImageDrawer renderer;
    /** The display size the detectors were last set up for. */
    public int lastWidth;
    public int lastHeight;
    /** Per-face detector for the segmentation crops, made on first use. */
    public VNNHelper vnnHelper;

    public EditDetectModule(BeautyEditActivity activity) {
        super(activity, 2);
        this.context = activity;
    }

    /** Detection stops once the screen is finishing or gone. */
    public final boolean isCanceled() {
        return isHostGone();
    }

    /**
     * Runs on the GL thread with the drawer's frame texture. Kind 1 finds the faces (count, then per
     * face its box and 106 points in -1..1) for PortraitCache.landmarksByIndex; any other kind the
     * body keypoints, for PortraitCache.trackedLandmarks. faceRect (display pixels, null = the whole
     * picture) limits the search. Returns the count found, or -1 when detection failed.
     */
    public final int detect(int index, int textureId, int kind, Rect faceRect) {
        if (isCanceled()) {
            return -1;
        }
        Size imageSize = ((BeautyEditActivity) context).zoomController.getDisplaySize();
        if (lastWidth != imageSize.getWidth() || lastHeight != imageSize.getHeight()) {
            lastWidth = imageSize.getWidth();
            lastHeight = imageSize.getHeight();
            PoseEstimator.initialize(BaseApplication.appContext);
            FaceLandmarkUtil.inputWidth = lastWidth;
            FaceLandmarkUtil.inputHeight = lastHeight;
        }
        float[] result = kind == 1 ? FaceLandmarkUtil.detectPoints(textureId, faceRect)
                : FaceLandmarkUtil.detectLandmarks(textureId, faceRect);
        if (result == null || result.length == 0) {
            return -1;
        }
        if (kind == 1) {
            PortraitCache.landmarksByIndex.put(index, result);
        } else {
            PortraitCache.trackedLandmarks.put(index, result);
        }
        return (int) result[0];
    }

    /** Face faceIndex's 106 points and box out of a detection result; false when it has no such face. */
    public final boolean getFacePoints(float[] faceData, int faceIndex, float[] points, float[] rect) {
        return FaceUtils.copyFaceData(faceData, faceIndex, points, rect);
    }
}
