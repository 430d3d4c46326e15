/*
 * Prepared listener for one page's guide video. It clears that page's preparing flag, shows the
 * view and rewinds it to the start. The loading view is hidden only when that page is the one
 * being displayed.
 */
package app.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.velnoza.enhancefox.activity.GuideActivity;
import com.velnoza.enhancefox.view.VideoView.MutedVideoView;

public final class GuideVideoPreparedListener implements MediaPlayer.OnPreparedListener {
   public final GuideActivity activity;
   public final int index;
   public final MutedVideoView videoView;

   public GuideVideoPreparedListener(GuideActivity activity, int index, MutedVideoView videoView) {
      this.activity = activity;
      this.index = index;
      this.videoView = videoView;
   }

   @Override public final void onPrepared(MediaPlayer player) {
      GuideActivity activity = this.activity;
      int index = this.index;
      MutedVideoView videoView = this.videoView;
      // The index must lie within videoPreparing, or this throws ArrayIndexOutOfBoundsException.
      activity.videoPreparing[index] = false;
      videoView.setVisibility(View.VISIBLE);
      videoView.seekTo(0);
      // A page that finishes preparing while another page is visible leaves the loading view
      // alone.
      if (activity.currentPage == index) {
         activity.loadingView.setVisibility(View.GONE);
      }
   }
}
