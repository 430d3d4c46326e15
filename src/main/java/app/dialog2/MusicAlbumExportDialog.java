package app.dialog2;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import listener2.ValueReceiver;

/**
 * Asks before exporting a music album. The album's player is paused while it shows: when it
 * closes, confirmListener gets the mute state and cancelListener the play state that the player
 * had, so the owner can put them back.
 */
public class MusicAlbumExportDialog extends LoadingDialog2 {

    public final Object musicAlbum;
    public final boolean muted;
    public final boolean playing;
    public ValueReceiver<Boolean> confirmListener;
    public ValueReceiver<Boolean> cancelListener;

    public MusicAlbumExportDialog(Context context, Object musicAlbum, boolean muted, boolean playing) {
        super(context, context.getString(R.string.saving));
        this.musicAlbum = musicAlbum;
        this.muted = muted;
        this.playing = playing;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> dismiss());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (confirmListener != null) {
            confirmListener.receive(muted);
        }
        if (cancelListener != null) {
            cancelListener.receive(playing);
        }
    }
}
