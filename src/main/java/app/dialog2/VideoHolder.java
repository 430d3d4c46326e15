/*
 * Builds a full-screen player: a black root holding a frame with the video view and, at its top
 * end, a mute button shown only when the video has music. bindListeners wires the clicks and
 * player callbacks to helper listeners holding this dialog, then sets the path, so the listeners
 * are in place before the player reports preparing or completion. active carries the muted flag
 * from the constructor.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velnoza.enhancefox.databinding.DialogFullVideoBinding;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;
import com.velnoza.enhancefox.view.VideoView.ScaleVideoFrameLayout;

import app.click.MediaPreparedListener;
import app.click.SwitchClickListener;
import app.dispatch4.ViewClickDispatcher;
import app.listeners.CompletionListener;
import listener2.ValueReceiver;

/**
 * Full-screen player of a result video. It loops, starts muted when active is set, and the
 * mute button tells receiver (and listener) each change. A tap on the picture closes it.
 */
public class VideoHolder extends LoadingDialog2 {

    public static int sState;

    public final String path;
    public final boolean hasMusic;
    /** Muted: the mute button starts selected and the player silent. */
    public boolean active;
    public DialogFullVideoBinding binding;
    public MutableVideoView videoView;
    public ValueReceiver<Boolean> listener;
    public ValueReceiver<Boolean> receiver;

    public VideoHolder(Context context, String path, boolean hasMusic, boolean muted) {
        super(context);
        this.path = path;
        this.hasMusic = hasMusic;
        this.active = muted;
        // A touch outside closes the dialog, and any key listener is removed.
        setCanceledOnTouchOutside(true);
        setOnKeyListener(null);
    }

    @Override
    public View createView() {
        ScaleVideoFrameLayout root = new ScaleVideoFrameLayout(context, null);
        root.setBackgroundColor(Color.BLACK);
        ScaleVideoFrameLayout secondaryFrame = new ScaleVideoFrameLayout(context, null);
        videoView = new MutableVideoView(context, null);
        ImageView muteButton = new ImageView(context);
        muteButton.setImageResource(android.R.drawable.ic_lock_silent_mode);
        // Without music there is nothing to mute.
        muteButton.setVisibility(hasMusic ? View.VISIBLE : View.GONE);
        secondaryFrame.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        root.addView(secondaryFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Mute button edge of 48 dp in pixels; at density 3 that is 144 px.
        int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        root.addView(muteButton, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        // The binding is built by hand from the views just made, so its fields point at these
        // instances.
        binding = new DialogFullVideoBinding(root, muteButton, secondaryFrame, videoView);
        return root;
    }

    @Override
    public void bindListeners() {
        if (receiver == null) {
            // receiver falls back to listener, so listener must be set before bindListeners runs
            // for the fallback to apply; a receiver set earlier wins.
            receiver = listener;
        }
        binding.imageView.setOnClickListener(new SwitchClickListener(this, 20));
        binding.secondaryFrame.setOnClickListener(new ViewClickDispatcher(this, 13));
        videoView.setOnPreparedListener(new MediaPreparedListener(this, 2));
        videoView.setOnCompletionListener(new CompletionListener(this, 1));
        // Set last, after every player listener is attached.
        videoView.setVideoPath(path);
    }
}
