/*
 * Runnable that finishes a crop step on AdjustEditActivity, with the step chosen by type. Type 0
 * settles the crop window. When none is set, it takes imgCropRect's current rectangle. When
 * cropChanged is set, it rebuilds the window from the normalised cropFloatRect scaled to imgCrop's
 * size, stores it in the project's scaleCorrectParam and clears both change flags. It then pushes
 * the window back into imgCropRect. Every other type shows a save-failed toast and dismisses the
 * loading dialog.
 */
package app.listeners;

import android.graphics.RectF;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.model.ProjectAdjust;

import app.util3.GeometryUtil;
import app.util3.ToastHelper;

public final class AdjustCropTask implements Runnable {
    /**
     * Selects the branch in run: 0 applies the crop, and any other value takes the failure path.
     */
    public final int type;
    public final AdjustEditActivity activity;

    public AdjustCropTask(AdjustEditActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            // Failure path for any type other than 0: shows the save-failed text and closes the
            // activity's loading dialog.
            default:{
            AdjustEditActivity activity3 = this.activity;
            int i = AdjustEditActivity.DEFAULT_MODE;
            ToastHelper.instance.showText(activity3.getString(R.string.save_failed));
            activity3.getLoadingDialog().dismiss();
            return;
        }
            case 0: {
            AdjustEditActivity activity = this.activity;
            // Seeds the window from the view's current crop only when none is stored; later runs
            // keep the stored rectangle unless cropChanged replaces it.
            if (activity.cropWindowRect == null) {
                activity.cropWindowRect = activity.imgCropRect.getCroppedRect();
            }

            // A pending crop result is rebuilt from the normalised cropFloatRect at imgCrop's pixel
            // size.
            if (activity.cropChanged) {
                // Starts at the full image size in pixels, so with no cropFloatRect the crop
                // covers the whole image.
                RectF originalRect = new RectF(0f, 0f, activity.imgCrop.getWidth(), activity.imgCrop.getHeight());
                activity.cropWindowRect = originalRect;

                GeometryUtil.FloatRect cropParam = activity.cropFloatRect;
                if (cropParam != null) {
                    // reset values outside the 0..1 range
                    if (cropParam.x < 0f || cropParam.x > 1f) {
                        cropParam.x = 0f;
                    }
                    if (cropParam.y < 0f || cropParam.y > 1f) {
                        cropParam.y = 0f;
                    }
                    if (cropParam.width < 0f || cropParam.width > 1f) {
                        cropParam.width = 1f;
                    }
                    if (cropParam.height < 0f || cropParam.height > 1f) {
                        cropParam.height = 1f;
                    }

                    // Left and top are fractions of the full size: for a 1000×800 image with x=0.1
                    // and y=0.25, the corner lands at (100, 200).
                    originalRect.left = originalRect.width() * activity.cropFloatRect.x;
                    originalRect.top = originalRect.height() * activity.cropFloatRect.y;

                    // Right and bottom use x+width and y+height clamped to 1, so x=0.6 with
                    // width=0.6 ends at the image edge and not past it.
                    float scaledRight = activity.cropFloatRect.x + activity.cropFloatRect.width;
                    if (scaledRight > 1f) scaledRight = 1f;

                    float scaledBottom = activity.cropFloatRect.y + activity.cropFloatRect.height;
                    if (scaledBottom > 1f) scaledBottom = 1f;

                    // Right and bottom still hold the full width and height here, so multiplying
                    // turns the fractions into pixels: 1000×0.7 gives 700.
                    originalRect.right *= scaledRight;
                    originalRect.bottom *= scaledBottom;
                }

                activity.cropWindowRect = originalRect;
                ProjectAdjust adjust = activity.projectAdjust;
                adjust.scaleCorrectParam.cropRect = originalRect;
                // Both flags are cleared so the next run reuses cropWindowRect instead of
                // rebuilding it.
                activity.cropChanged = false;
                adjust.cropParam.changed = false;
            }

            // Runs for type 0 whether or not the crop changed, keeping the view in step with the
            // stored window.
            activity.imgCropRect.setCroppedRect(activity.cropWindowRect);
        }
        }
    }
}
