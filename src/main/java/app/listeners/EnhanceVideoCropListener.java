/*
 * Passes VideoCropProgressView events to EnhanceVideoActivity. The left and right handles set
 * startTime and endTime and refresh the tip text. Dragging the progress pauses playback and seeks
 * to the new spot. Finishing the drag plays from that position up to endTime.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.view.VideoCropProgressView;

/**
 * Crop and progress-drag callbacks registered with a VideoCropProgressView.
 */
public final class EnhanceVideoCropListener implements VideoCropProgressView.ProgressMoveCallback {

    public final EnhanceVideoActivity activity;

    public EnhanceVideoCropListener(EnhanceVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftCropChanged(long progress) {
        activity.startTime = progress;
        activity.updateTipText();
    }

    @Override
    public final void onRightCropChanged(long progress) {
        activity.endTime = progress;
        activity.updateTipText();
    }

    @Override
    public final void onProgressDragged(long progress) {
        // Playback is paused before seeking, so the player does not move the position while the
        // user is dragging.
        activity.pausePlayback();
        // 更新预览位置
        activity.seekPosition = progress;
        if (activity.player != null) {
            activity.player.seekTo(progress);
        }
    }

    @Override
    public final void onDragFinished() {
        // 在该位置重新开始预览
        long progress = activity.seekPosition;
        // pausedByUser is reset even when there is no player; the play icon is hidden only when
        // playback actually restarts.
        activity.pausedByUser = false;
        if (activity.player != null) {
            activity.player.play(progress, activity.endTime);
            activity.binding.playIcon.setVisibility(View.GONE);
        }
    }
}
