/*
 * Runs one of three jobs chosen by opcode, each with an object argument and a long. Opcode 0
 * reports a rendered first frame through the video event dispatcher. Opcode 1 computes a delay and
 * schedules the album activity's next step. Any other opcode runs a blocking audio-feeding loop
 * for a PreviewController. The three-argument constructor always sets opcode 0; the four-argument
 * one takes the opcode last.
 */
package com.applovin.exoplayer2.m;

import android.content.Intent;
import android.media.AudioTrack;
import android.util.Log;

import com.velnoza.enhancefox.activity.AlbumActivity;

import java.util.concurrent.ScheduledFuture;

import app.listeners.AlbumStartRunnable;

import app.util3.ThreadUtil;

import preview.PreviewController;

public final class r_2 implements Runnable {

    public final int opcode;
    public final Object target;
    public final Object payload;
    public final long startTime;

    public r_2(VideoRendererEventListener.EventDispatcher self, Object param1, long param2) {
        this.opcode = 0;
        this.target = self;
        this.payload = param1;
        this.startTime = param2;
    }

    public r_2(Object target, long startTime, Object data, int opcode) {
        this.opcode = opcode;
        this.target = target;
        this.startTime = startTime;
        this.payload = data;
    }

    @Override
    public final void run() {
        switch (opcode) {
            case 0: {
                VideoRendererEventListener.EventDispatcher.renderedFirstFrame(
                        (VideoRendererEventListener.EventDispatcher) target,
                        payload,
                        startTime);
                break;
            }
            case 1: {
                AlbumActivity self = (AlbumActivity) target;
                long startTime = this.startTime;
                Intent intent = (Intent) this.payload;

                long duration;
                Object MONITOR = AlbumActivity.decodeLock;
                Log.e("AlbumActivity", "loadImageAndSkipToEditPage: 1");
                // Milliseconds since startTime.
                long subtract = System.currentTimeMillis() - startTime;
                Log.e("AlbumActivity", "loadImageAndSkipToEditPage: 2");
                Log.e("AlbumActivity", "loadImageAndSkipToEditPage: 3");
                // With the progress dialog showing, the delay fills what remains of 2000 ms: 500
                // elapsed gives 1500 and 2500 elapsed gives 0. Otherwise a fixed 300 ms is used,
                // with no elapsed time subtracted.
                if (self.getProgressDialog().isShowing()) {
                    duration = 2000;
                    duration = Math.max(duration - subtract, 0);
                } else {
                    duration = 300;
                }
                Log.e("AlbumActivity", "loadImageAndSkipToEditPage: 4");
                // A showing wait dialog overrides either value with 300 minus elapsed, floored at
                // 0, so 100 ms elapsed gives 200.
                if (self.getWaitDialog().isShowing()) {
                    duration = 300;
                    duration = Math.max(duration - subtract, 0);
                }
                Log.e("AlbumActivity", "loadImageAndSkipToEditPage: ready to startActivityForResult 2");
                Log.e("AlbumActivity", "loadImageAndSkipToEditPage: delay " + duration);
                Log.e("AlbumActivity", "loadImageAndSkipToEditPage: startActivityForResult 2");
                // The activity start itself happens in AlbumStartRunnable kind 1 once the delay
                // passes.
                ThreadUtil.postDelayed(new AlbumStartRunnable(self, intent, 1), duration);
                return;
            }
            default:
                PreviewController previewController = (PreviewController) this.target;
                long startTime = this.startTime;
                ScheduledFuture[] futures = (ScheduledFuture[]) this.payload;

                AudioTrack audioTrack = previewController.audioTrack;
                // An uninitialized track, or no track, stops before play.
                if (audioTrack == null || audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                    Log.e("PreviewController", "play: audio track init failed");
                    return;
                }
                previewController.audioTrack.play();
                // Counts audio frames written so far; the position in microseconds is frames /
                // sampleRate * 1,000,000.
                int audioWrittenTimes = 0;
                long presentationTimeUs = (long) ((audioWrittenTimes * 1.0d) / previewController.audioFormat.sampleRate * 1000000);
                // With zero frames written the position is 0, so the source starts at startTime.
                previewController.audioSource.seekAudio(presentationTimeUs + startTime);
                // keep feeding the track until the playback future is cancelled
                while (!futures[0].isCancelled()) {
                    byte[][] audioData = new byte[1][1];
                    previewController.initAudio();
                    // Each read asks for data at startTime plus the position reached by the frames
                    // already written.
                    previewController.audioSource.writeAudio(audioData, presentationTimeUs + startTime);
                    // A null or empty read writes nothing and leaves the position unchanged, so
                    // the next pass asks for the same time again.
                    if (audioData[0] != null && audioData[0].length != 0) {
                        // Example: 4096 bytes at 4 bytes per frame add 1024 frames; at 44100 Hz
                        // the position moves by about 23219 microseconds. Integer division drops a
                        // trailing partial frame from the count, though all bytes are still
                        // written.
                        audioWrittenTimes = (audioData[0].length / previewController.audioFormat.bytesPerFrame) + audioWrittenTimes;
                        presentationTimeUs = (long) ((audioWrittenTimes * 1.0d) / previewController.audioFormat.sampleRate * 1000000);
                        previewController.audioTrack.write(audioData[0], 0, audioData[0].length);
                    }
                }
                // Once cancelled, the track is stopped and then flushed; it is not released here.
                previewController.audioTrack.stop();
                previewController.audioTrack.flush();
                break;
        }
    }

}
