/*
 * Video-view callbacks for EhVideoResultActivity: showResolution writes the video size to the
 * result screen, and onFinished returns the playback controls to their stopped state.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.view.VideoView.EnhanceVideoView;

import java.util.Objects;

public final class VideoResultListener implements EnhanceVideoView.InfoCallback, EnhanceVideoView.PlaybackFinishedCallback {
    public final EhVideoResultActivity activity;

    public VideoResultListener(EhVideoResultActivity activity) {
        this.activity = activity;
    }

    public final void showResolution(int width, int height) {
        EhVideoResultActivity targetActivity = this.activity;
        int size = EhVideoResultActivity.DEFAULT_SIZE;
        Objects.requireNonNull(targetActivity);
        // The text is width×height, so 1920 and 1080 give 1920×1080.
        targetActivity.binding.resolutionText.setText(width + "×" + height);
    }

    @Override
    public final void onFinished() {
        // After playback ends, play is enabled and pause disabled, the progress view and pause
        // icon are hidden, the play icon is shown, playing is cleared and the time label is reset
        // to the full duration text.
        this.activity.binding.playButton.setEnabled(true);
        this.activity.binding.pauseButton.setEnabled(false);
        this.activity.binding.progressView.setVisibility(View.INVISIBLE);
        this.activity.playing = false;
        this.activity.binding.pauseIcon.setVisibility(View.INVISIBLE);
        this.activity.binding.playIcon.setVisibility(View.VISIBLE);
        this.activity.binding.timeText.setText(this.activity.durationText);
    }
}
