/*
 * Handles video completion on a face-animation export page. The counter and flag arrive as
 * one-element arrays shared with the creator, so the count persists across completions and the
 * flag can change outside this object.
 */
package app.click;

import android.media.MediaPlayer;

import com.velnoza.enhancefox.databinding.PanelFaceAnimExportVideoBinding;

public final class LoopCompletionListener implements MediaPlayer.OnCompletionListener {
    public final FaceAnimExportController owner;
    public final int[] playCounter;
    public final boolean[] loopEnabled;
    public final PanelFaceAnimExportVideoBinding binding;

    @Override
    public final void onCompletion(MediaPlayer player) {
        // The counter goes up on every completion. With the flag set, the first completion
        // restarts playback and the second moves the pager to item 0. A third or later completion
        // restarts playback again, because the count is never reset here.
        playCounter[0]++;
        // With the flag set, the second completion jumps to item 0; otherwise playback restarts.
        if (loopEnabled[0] && playCounter[0] == 2) {
            owner.exportPanel.exportViewPager.setCurrentItem(0);
        } else {
            binding.vvExportVideo.start();
        }
    }

    public LoopCompletionListener(FaceAnimExportController owner, int[] playCounter, boolean[] loopEnabled, PanelFaceAnimExportVideoBinding binding) {
        this.owner = owner;
        this.playCounter = playCounter;
        this.loopEnabled = loopEnabled;
        this.binding = binding;
    }
}
