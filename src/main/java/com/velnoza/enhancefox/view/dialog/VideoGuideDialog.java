package com.velnoza.enhancefox.view.dialog;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/**
 * A feature's video guide: its title, the tutorial video (a raw resource, playing in a loop) and
 * a short text. Close dismisses it; "learn more" dismisses it and asks the owner for the full
 * guide.
 */
public final class VideoGuideDialog extends LoadingDialog2 {

    public interface Callback {
        void onClose();

        void onMore();
    }

    public static final int DEFAULT_MODE = 0;

    public final String title;
    public final int videoRes;
    public final Callback callback;
    public VideoView videoView;

    public VideoGuideDialog(Context context, String title, String content, int videoRes, Callback callback) {
        super(context, content);
        this.title = title;
        this.videoRes = videoRes;
        this.callback = callback;
    }

    @Override
    public View createView() {
        LinearLayout layout = (LinearLayout) createMessageView(message, context.getString(R.string.cancel),
                context.getString(R.string.learn_more));
        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(0xFF222222);
        titleView.setText(title);
        layout.addView(titleView, 0);
        videoView = new VideoView(context);
        int height = Math.round(200 * context.getResources().getDisplayMetrics().density);
        layout.addView(videoView, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        videoView.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/" + videoRes));
        videoView.setOnPreparedListener(player -> {
            player.setLooping(true);
            videoView.start();
        });
        // A video that can't be played leaves the text and buttons alone, without the player's own
        // error dialog.
        videoView.setOnErrorListener((player, what, extra) -> {
            videoView.setVisibility(View.GONE);
            return true;
        });
        return layout;
    }

    @Override
    public void bindListeners() {
        buttons[0].setOnClickListener(v -> {
            dismiss();
            callback.onClose();
        });
        buttons[1].setOnClickListener(v -> {
            dismiss();
            callback.onMore();
        });
    }

    /** Plays the guide video again from its start. */
    public void replay() {
        if (videoView != null) {
            videoView.seekTo(0);
            videoView.start();
        }
    }

    @Override
    public void dismiss() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.dismiss();
    }
}
