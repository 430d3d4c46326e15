/*
 * Reacts to a prepared MediaPlayer for a progress dialog's video, in one of two modes chosen by
 * kind. Kind 0 resizes the video view to the video's aspect ratio at its current width, starts
 * playback, centres the hint below the video and attaches an info listener. Any other kind hides
 * the cover and placeholder and starts playback. Both apply the owner's mute setting after
 * starting.
 */
package app.dialog2;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Objects;

import app.util.ScreenUtils;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
   
   public final  ProgressDialogHolder owner;
   public final  int kind;

   public VideoPreparedListener(ProgressDialogHolder owner, int kind) {
     this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onPrepared(MediaPlayer mp){
        int kind = this.kind;

  

  switch (kind){
    case 0: {
               ProgressDialogHolder owner = this.owner;
               MediaPlayer player = mp;
               Objects.requireNonNull(owner);
                Log.e("ChooseAnimTemplate", "setOnPreparedListener"+player);
                if (player != null) {
                   ViewGroup.LayoutParams videoParams = owner.binding.videoView.getLayoutParams();
                   int videoWidth = owner.binding.videoView.getWidth();
                   // Height keeps the video's aspect ratio with integer division, e.g. view width
                   // 1080 and a 1920x1080 video give 1080*1080/1920 = 607.
                   int videoHeight = player.getVideoHeight() * videoWidth / player.getVideoWidth();
                   videoParams.width = videoWidth;
                   videoParams.height = videoHeight;
                   owner.binding.videoView.setLayoutParams(videoParams);
                   owner.binding.videoView.start();
                   // Mute is applied after start, using the owner's current muted flag.
                   owner.binding.videoView.setMuted(owner.muted);
                   RelativeLayout.LayoutParams hintParams = (RelativeLayout.LayoutParams) owner.binding.hint.getLayoutParams();
                  
                   // Center the hint in the space left below the video
                   int topMargin = (owner.binding.container.getHeight() - owner.binding.footer.getHeight() - ScreenUtils.dpToPx(30.0F) - videoHeight - owner.binding.hint.getHeight()) / 2;
                   // When the content is taller than the container the margin would be negative,
                   // so it is clamped to 0.
                   if (topMargin < 0) {
                      topMargin = 0;
                   }

                   hintParams.topMargin = topMargin;
                   owner.binding.hint.setLayoutParams(hintParams);
                   owner.binding.videoView.setOnInfoListener(new PlayerInfoListener(owner));
                }
    

    }break;

    default: {
           // Kind other than 0 only reveals the video by hiding the cover and placeholder, and
           // does no resizing.
           this.owner.binding.cover.setVisibility(View.INVISIBLE);
           this.owner.binding.placeholder.setVisibility(View.INVISIBLE);
           this.owner.binding.videoView.start();
           this.owner.binding.videoView.setMuted(this.owner.muted);
    }break;
  }
  }
  
  }
