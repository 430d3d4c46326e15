/*
 * Reacts to MediaPlayer preparation for one of three targets, picked by action. Action 0 lays out
 * the face animation screen from the video's aspect ratio. Action 1 posts a task on a
 * MutableVideoView, and any other value posts one on a QueryModelVideoDialogView's second video
 * view. Each branch defers its work with View.post.
 */
package app.listeners;

import android.media.MediaPlayer;

import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;
import com.velnoza.enhancefox.view.dialogview.QueryFrameRateDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

import java.util.Objects;

// Handles a prepared video for the target selected by action.
public final class PreparedListener implements MediaPlayer.OnPreparedListener {

    /**
     * Decides both the cast applied to target and the branch; any value other than 0 or 1 takes
     * the default.
     */
    public final int action;
    public final Object target;

    public PreparedListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (action) {
            case 0: {
                FaceAnimFinishActivity activity = (FaceAnimFinishActivity) target;
                
                int i2 = FaceAnimFinishActivity.defaultIndex;
                Objects.requireNonNull(activity);
                
                // With a null player no layout task is posted.
                if (mediaPlayer != null) {
                    float width = mediaPlayer.getVideoWidth();
                    float height = mediaPlayer.getVideoHeight();
                    // Divides width by height in float, e.g. 1080x1920 gives 0.5625; a zero height
                    // gives Infinity or NaN rather than throwing an exception.
                    float aspectRatio = (width * 1.0f) / height;
                    activity.binding.videoLayout.post(new FaceAnimLayoutTask(activity, aspectRatio));
                }
                break;
            }
            case 1: {
                MutableVideoView videoView = (MutableVideoView) target;
                
                int i2 = QueryFrameRateDialogView.DEFAULT_VALUE;
                // The task is posted on videoView itself, so it runs on that view's UI thread
                // after this callback returns.
                videoView.post(new app.dispatch4.TaskRunnable(videoView, 13));
                break;
            }
            default: {
                QueryModelVideoDialogView view = (QueryModelVideoDialogView) target;
                view.videoView2.post(new app.video.export.TaskRunnable(view, 14));
                break;
            }
        }
    }
}
