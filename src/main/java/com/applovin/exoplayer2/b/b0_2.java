package com.applovin.exoplayer2.b;

import android.media.AudioTrack;

import com.prilaren.vavcomposition.audio.AudioMixer;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;

import app.dialog.FinishAnimationTimer;
import app.video.player.VideoPlayer2;

/**
 * Runs one of several unrelated tasks chosen by kind, each with a target and a time. The target is
 * cast to the type that case expects, so a wrong pairing throws ClassCastException when run.
 */
public final class b0_2 implements Runnable {
    public final Object target;
    public final long time;
    public final int kind;

    public b0_2(Object target, long time, int kind) {
        this.target = target;
        this.time = time;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // The enhance-video screen's playback position on the main thread: the listener
                // already stored it in seekPosition; the view that shows it is not in the tree.
                return;
            case 2: {
                // On the player's audio thread: the template's sound plays from time on while the
                // player runs, one mixed frame at a time.
                VideoPlayer2 player = (VideoPlayer2) target;
                AudioTrack track = player.audioTrack;
                AudioMixer mixer = player.audioMixer;
                // Without a track or sound there is nothing to play.
                if (track == null || mixer == null || track.getState() != AudioTrack.STATE_INITIALIZED) {
                    return;
                }
                mixer.seekTo(time);
                track.play();
                long written = 0;
                while (player.running) {
                    byte[] frame = mixer.readFrame(time + written * 1000000L / AudioMixer.SAMPLE_RATE);
                    track.write(frame, 0, frame.length);
                    // 4 bytes a stereo 16-bit sample.
                    written += frame.length / 4;
                }
                track.pause();
                track.flush();
                return;
            }
            default: {
                // The last 500 ms of the finish animation: the layout fades out, alpha going from
                // 1 at 500 ms left to 0 at the end (the twin of the fade in of its first 500 ms).
                FinishAnimationTimer timer = (FinishAnimationTimer) target;
                if (!(timer.owner.getContext() instanceof EnhanceEditActivity)) {
                    return;
                }
                EnhanceEditActivity activity = (EnhanceEditActivity) timer.owner.getContext();
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                timer.finishLayout.setAlpha(time / 500.0f);
                return;
            }
        }
    }
}
