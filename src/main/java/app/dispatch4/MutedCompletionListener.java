package app.dispatch4;

import android.content.DialogInterface;
import android.media.MediaPlayer;

import com.velnoza.enhancefox.view.VideoView.MutableVideoView;
import com.velnoza.enhancefox.view.VideoView.MutedVideoView;

public final class MutedCompletionListener implements DialogInterface.OnClickListener {

    public final MutedVideoView.Owner owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Forwards the dialog click as a completion with the current player; without a
        // completionListener nothing happens.
        MutableVideoView tp = this.owner.videoView;
        MediaPlayer.OnCompletionListener cl = tp.completionListener;
        if (cl != null) {
            tp = this.owner.videoView;
            MediaPlayer.OnCompletionListener tmp4 = tp.completionListener;
            tp = this.owner.videoView;
            MediaPlayer player = tp.player;
            tmp4.onCompletion(player);
        }
    }

    public MutedCompletionListener(MutedVideoView.Owner owner) {
        this.owner = owner;
    }
}
