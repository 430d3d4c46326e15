/*
 * Completion listener for the export preview video: it counts completions and restarts playback,
 * except that when looping is flagged the second completion moves the panel's pager to its first
 * page instead.
 */
package app.click;

import android.media.MediaPlayer;

import com.velnoza.enhancefox.databinding.PanelFaceAnimExportVideoBinding;

public final class VideoLoopListener implements MediaPlayer.OnCompletionListener {

    public final FaceAnimExportPanel owner;
    public final int[] playCount;
    public final boolean[] loop;
    public final PanelFaceAnimExportVideoBinding binding;

    public VideoLoopListener(FaceAnimExportPanel faceAnimExportPanel, int[] playCount, boolean[] loop, PanelFaceAnimExportVideoBinding panelFaceAnimExportVideoBinding) {
        this.owner = faceAnimExportPanel;
        this.playCount = playCount;
        this.loop = loop;
        this.binding = panelFaceAnimExportVideoBinding;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        int[] count = this.playCount;
        // With the loop flag set, only the second completion switches pages; the first and the
        // third onward restart the video.
        count[0] = count[0] + 1;
        if (this.loop[0] && count[0] == 2) {
            this.owner.panelBinding.exportViewPager.setCurrentItem(0);
        } else {
            this.binding.vvExportVideo.start();
        }
    }
}
