/*
 * Maps drag events from the crop progress view onto the cut activity. The two crop handles store
 * the range bounds that the transcode reads later. Dragging the playhead pauses playback and
 * seeks.
 */
package app.cut.callback;

import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.view.VideoCropProgressView;

import cut.CutPlayer;

public final class CutProgressListener implements VideoCropProgressView.ProgressMoveCallback {
    public final CutActivity activity;

    @Override
    public final void onDragFinished() {
    }

    @Override
    public final void onLeftCropChanged(long startUs) {
        activity.cropStart = startUs;
    }

    @Override
    public final void onProgressDragged(long positionUs) {
        CutActivity thiz = activity;
        int i = CutActivity.frameSize;
        // Pausing first keeps playback from moving the position away from the dragged one.
        thiz.pausePlayer();
        CutActivity thiz2 = activity;
        thiz2.currentPosition = positionUs;
        CutPlayer videoTask = thiz2.player;
        // The seek is skipped when no player exists yet, but currentPosition is still updated.
        if (videoTask != null) {
            videoTask.controller.seekTo(positionUs);
        }
    }

    @Override
    public final void onRightCropChanged(long endUs) {
        activity.cropEnd = endUs;
    }

    public CutProgressListener(CutActivity cutActivity) {
        this.activity = cutActivity;
    }
}
