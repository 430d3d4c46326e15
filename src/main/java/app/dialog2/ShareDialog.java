/*
 * Shows the share offer with cancel and Go buttons; both constructors set the same message, one
 * filling listener and the other the video fields. Clicks fan out to whatever callbacks are set at
 * click time: shareListener and shareCallback may be assigned after construction, and each is
 * checked for null.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;

import com.velnoza.enhancefox.R;

import listener2.ValueReceiver;

/**
 * Share offer. Go tells listener and shareListener, then closes; close logs by shareType. The
 * video form also carries the video and its mute and play state; shareCallback hears the mute
 * state when the dialog closes.
 */
public class ShareDialog extends LoadingDialog2 {

    public interface Listener {
        void onShareClicked();
    }

    public final Listener listener;
    public final String videoPath;
    public final boolean muted;
    public final boolean playing;
    public int shareType;
    public int mode;
    public Listener shareListener;
    public ValueReceiver<Boolean> shareCallback;

    public ShareDialog(Context context, Listener listener) {
        super(context, context.getString(R.string.share_code_tips));
        this.listener = listener;
        // The plain form has no video, so its video fields stay at null and false.
        this.videoPath = null;
        this.muted = false;
        this.playing = false;
    }

    public ShareDialog(Context context, String videoPath, boolean muted, boolean playing) {
        super(context, context.getString(R.string.share_code_tips));
        // The video form has no listener; Go then reaches only shareListener and shareCallback.
        this.listener = null;
        this.videoPath = videoPath;
        this.muted = muted;
        this.playing = playing;
    }

    @Override
    public View createView() {
        return createMessageView(message, context.getString(R.string.cancel), context.getString(R.string.Go));
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            new DialogClickHandler(this, 2).onClick(v);
            if (shareCallback != null) {
                // muted is final, so this reports the value given to the constructor.
                shareCallback.receive(muted);
            }
        });
        buttons[1].setOnClickListener(v -> {
            if (listener != null) {
                listener.onShareClicked();
            }
            if (shareListener != null) {
                shareListener.onShareClicked();
            }
            if (shareCallback != null) {
                shareCallback.receive(muted);
            }
            // Dismisses last, after every callback has run.
            dismiss();
        });
    }
}
