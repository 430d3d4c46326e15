package com.velnoza.enhancefox.view.VideoView;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * A MutableVideoView that plays without sound, for the guide pages. mediaPlayer is the prepared
 * player, and currentState/targetState follow the player states of android's VideoView
 * (0 idle, 2 prepared, 3 playing, 4 paused), so an error listener can drop the player and reset
 * both.
 */
public class MutedVideoView extends MutableVideoView {
    public MediaPlayer mediaPlayer;
    public int currentState;
    public int targetState;

    public MutedVideoView(Context context) {
        this(context, null);
    }

    public MutedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMuted(true);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            currentState = 2;
            if (listener != null) {
                listener.onPrepared(mp);
            }
            if (targetState == 3) {
                currentState = 3;
            }
        });
    }

    @Override
    public void start() {
        targetState = 3;
        if (mediaPlayer != null) {
            currentState = 3;
        }
        super.start();
    }

    @Override
    public void pause() {
        targetState = 4;
        if (mediaPlayer != null) {
            currentState = 4;
        }
        super.pause();
    }
}
