/*
 * Sizes the video preview to fit the player container while keeping the image's aspect ratio, and
 * stores the result in the activity's viewSize. It posts itself again every 100 ms until the
 * container has been measured, and does nothing once the activity is destroyed. The overlay
 * container and overlay view are stretched to the full screen width and container height.
 */
package video.edit;

import android.util.Size;
import android.view.ViewGroup;
import android.widget.RelativeLayout;


import app.util2.DisplayUtils;

import com.prilaren.prettyo.activity.video.VideoEditActivity;

public final class PreviewLayoutRunnable implements Runnable {
    public final VideoEditActivity activity;
    public final int imageWidth;
    public final int imageHeight;

    public PreviewLayoutRunnable(VideoEditActivity activity, int imageWidth, int imageHeight) {
        this.activity = activity;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    public final void run() {
        if (this.activity.isDestroyed()) {
            return;
        }
        // 布局尚未完成测量时稍后重试
        if (this.activity.binding.playerContainer.getHeight() == 0) {
            // A fresh runnable with the same image size is posted, so retries go on until a layout
            // pass gives the container a height.
            this.activity.binding.playerContainer.postDelayed(
                    new PreviewLayoutRunnable(this.activity, this.imageWidth, this.imageHeight), 100L);
            return;
        }
        int containerHeight = this.activity.binding.playerContainer.getHeight();
        int screenWidth = DisplayUtils.getScreenWidth();
        float width = screenWidth;
        float height = containerHeight;
        float aspect = this.imageWidth * 1.0F / this.imageHeight;
        int previewHeight;
        int previewWidth;
        // An image wider than the area fills the width: 1000x500 (aspect 2.0) on a 1080x1600 area
        // gives 1080x540. A taller image fills the height: 500x1000 (aspect 0.5) gives 800x1600.
        if (aspect > width * 1.0F / height) {
            previewHeight = Math.round(width / aspect);
            previewWidth = screenWidth;
        } else {
            previewWidth = Math.round(height * aspect);
            previewHeight = containerHeight;
        }
        this.activity.viewSize = new Size(previewWidth, previewHeight);
        // The container and overlay take the whole area; only viewSize holds the fitted size.
        RelativeLayout.LayoutParams containerParams =
                (RelativeLayout.LayoutParams) this.activity.binding.overlayContainer.getLayoutParams();
        containerParams.width = screenWidth;
        containerParams.height = containerHeight;
        this.activity.binding.overlayContainer.setLayoutParams(containerParams);
        ViewGroup.MarginLayoutParams overlayParams =
                (ViewGroup.MarginLayoutParams) this.activity.binding.overlayView.getLayoutParams();
        overlayParams.width = screenWidth;
        overlayParams.height = containerHeight;
        this.activity.binding.overlayView.setLayoutParams(overlayParams);
    }
}
