/*
 * Handles two clicks, chosen by the action code: any non-zero code switches to optical mode, and 0
 * shows the conversion result. For 0 it sets the target rate from the last export option, then
 * either reuses the player when first equals current, or moves first to current, resets playback
 * to the trim range and releases the player with a follow-up job; it then updates the buttons and
 * panels.
 */
package app.dispatch3;

import android.view.View;

import com.applovin.exoplayer2.b.d0_2;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;

public final class FrameRateStartListener implements View.OnClickListener {
    private final FrameRateActivity activity;
    private final int action;

    public FrameRateStartListener(FrameRateActivity context, int action) {
        this.action = action;
        this.activity = context;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            default:{
                activity.switchToOptical();
                return;
            }
            case 0:{
                activity.showProgressPanel(true);
                activity.targetFrameRate = activity.frameRateModel.last.quality;
                int frameRateIndex = activity.frameRateInfo.index;
                if (activity.frameRateModel.isSingleEntry()) {
                    if (activity.playerController == null) {
                        activity.initPlayer();
                    }
                    activity.updateBlendIcon(false, true);
                } else {
                    // Moving first to current makes isSingleEntry true on the next press.
                    activity.frameRateModel.first = activity.frameRateModel.current;
                    activity.playbackStart = activity.trimStart;
                    activity.playbackEnd = activity.trimEnd;
                    activity.releasePlayer(new d0_2(activity, true, 6));
                }
                activity.updateFrameRateLabel();
                activity.binding.convertButton.setEnabled(false);
                activity.binding.editButton.setEnabled(true);
                // The result panel is shown and the options are hidden.
                activity.binding.resultPanel.setVisibility(View.VISIBLE);
                activity.binding.optionPanel.setVisibility(View.INVISIBLE);
            }
        }
    }
}
