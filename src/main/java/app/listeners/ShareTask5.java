/*
 * Three share screen steps on a ShareActivity, chosen by action. Action 0 saves the result bitmap,
 * records the saved URI under the template name and posts ShareTask with code 1 through
 * ThreadUtil.postToMain. Action 1 shows a FrameRateShareTask, creating it only the first time. Any
 * other value sizes the video texture view to cover a 720x1280 frame, wires it to the video
 * player, adds it to the container and marks the video ready.
 */
package app.listeners;

import android.graphics.RectF;
import android.util.Log;
import android.widget.RelativeLayout;

import app.beauty.ListenerAdapter;
import app.dialog2.FrameRateShareTask;
import app.util3.ImageUtil;
import app.util3.MediaUtil;
import app.util3.ThreadUtil;
import com.velnoza.enhancefox.activity.ShareActivity;

import java.util.Objects;

// Runs one of several share screen actions, selected by action.
public final class ShareTask5 implements Runnable {

    public final int action;
    public final ShareActivity activity;

    public ShareTask5(ShareActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                ShareActivity activity = this.activity;
                // The save result decides only whether the URI is cached; ShareTask 1 is posted
                // whether or not the save succeeded.
                boolean saved = MediaUtil.savePhoto(
                    activity, 
                    activity.resultBitmap, 
                    activity.project.saveMimeType
                );
                
                if (saved) {
                    // ImageUtil.lastUri is read right after savePhoto returns true, so it is taken
                    // as the URI of this save.
                    activity.uriCache.put(
                        activity.resultTemplate.name, 
                        ImageUtil.lastUri
                    );
                }
                
                ThreadUtil.postToMain(new ShareTask(activity, 1));
                break;
            }
            case 1: {
                ShareActivity activity = this.activity;
                FrameRateShareTask task = activity.frameRateShareTask;
                // The task is created once and kept on the activity, so later runs show the same
                // instance.
                if (task == null) {
                    task = new FrameRateShareTask(activity, new ListenerAdapter(activity, 15));
                    activity.frameRateShareTask = task;
                }
                task.show();
                break;
            }
            default: {
                ShareActivity activity = this.activity;
                int i2 = ShareActivity.DEFAULT_PROJECT_TYPE;
                Objects.requireNonNull(activity);
                
                RelativeLayout.LayoutParams layoutParams = 
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    
                RectF rectF = new RectF(
                    0.0f, 
                    0.0f, 
                    activity.binding.previewImage.getWidth(), 
                    activity.binding.previewImage.getHeight()
                );
                
                // The rect starts at the preview image size and is adjusted by coverRect against
                // 720x1280. The result is truncated to int pixels.
                ImageUtil.coverRect(rectF, 720.0f, 1280.0f);
                layoutParams.width = (int) rectF.width();
                layoutParams.height = (int) rectF.height();
                
                Log.e("ShareActivity",
                        android.support.v4.media.TextHelpers.startBuilder("initVideo: ").append(layoutParams.width).append("  ")
                        .append(layoutParams.height).toString());
                
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                activity.binding.videoContainer.setLayoutParams(layoutParams);
                
                // textureView gets the same params instance as the container, so both share one
                // size and centring rule.
                activity.textureView.setLayoutParams(layoutParams);
                // The texture view is set as both the player's frame renderer and size renderer,
                // and takes the player as its renderer, before it is added to the container.
                activity.videoPlayer.frameRenderer = activity.textureView;
                activity.textureView.setRenderer(activity.videoPlayer);
                activity.videoPlayer.sizeRenderer = activity.textureView;
                activity.binding.videoContainer.addView(activity.textureView);
                // videoReady becomes true only after the view is in the container.
                activity.videoReady = true;
                break;
            }
        }
    }
}
