/*
 * Runs one of three video tasks, chosen by kind, against a target object supplied at construction.
 * Kind 0 turns export time into a percentage on the result screen's progress dialog, and any kind
 * other than 0 or 1 writes a raw progress line to a text view; both read timeUs as the current
 * time and durationUs as the total. Kind 1 blocks the calling thread in a playback loop on
 * VideoPlayer2, where durationUs is the start position and timeUs the stop position.
 */
package app.listeners;

import android.support.v4.media.TextHelpers;
import android.util.Log;
import androidx.appcompat.graphics.drawable.GeneralHelpers;
import app.export.ExportStatusListener;
import app.gl2.VideoTextureView2;
import app.video.player.TaskRunnable2;
import app.video.player.SeekThread;
import app.video.player.VideoPlayer2;
import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import format.DateFormatUtils;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class VideoTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final long timeUs;
    public final long durationUs;

    public VideoTaskRunnable(Object target, long timeUs, long durationUs, int kind) {
        this.kind = kind;
        this.target = target;
        this.timeUs = timeUs;
        this.durationUs = durationUs;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                EhVideoExportListener2 holder = (EhVideoExportListener2) target;
                long timeUs = this.timeUs;
                long durationUs = this.durationUs;
                if (!holder.activity.isDestroyed() && !holder.activity.isFinishing()) {
                    StringBuilder h = TextHelpers.startBuilder("");
                    // The fraction is computed in float, e.g. 2,500,000 of 10,000,000 µs gives
                    // 0.25 and a displayed 25; a durationUs of 0 yields infinity or NaN rather
                    // than an exception.
                    float f = timeUs * 1.0f / durationUs;
                    h.append(f);
                    Log.d("exporter", h.toString());
                    EhVideoResultActivity activity = holder.activity;
                    int i = EhVideoResultActivity.sPageState;
                    activity.getProgressDialog().setProgressText(DateFormatUtils.formatPercent((int) (f * 100)));
                    return;
                }
                return;
            }
            case 1: {
                VideoPlayer2 player = (VideoPlayer2) target;
                long timeUs = this.timeUs;
                long durationUs = this.durationUs;
                player.running = true;
                player.paused = false;
                Executor executor = player.executor;
                if (executor != null) {
                    executor.execute(new TaskRunnable2(player, durationUs, 0));
                }
                // Wall-clock start in microseconds; playback time comes from real elapsed time, so
                // a slow tick moves the position further instead of slowing playback.
                long startTimeUs = System.currentTimeMillis() * 1000L;
                long elapsedUs = 0;
                while (player.running) {
                    player.playbackTimeUs = durationUs + elapsedUs;
                    int anyActive = 0;
                    for (SeekThread seek : (ArrayList<SeekThread>) player.seekThreads) {
                        // Each segment gets a position local to itself, e.g. playback 5,000,000
                        // with startUs 2,000,000 gives 3,000,000; a segment outside 0 to endUs is
                        // inactive this tick.
                        seek.seekTargetUs = player.playbackTimeUs - seek.startUs;
                        int active;
                        if (seek.decoder != null && seek.seekTargetUs >= 0L && seek.seekTargetUs <= seek.endUs) {
                            long firstUs = seek.decoder.getWidth();
                            long minUs = seek.decoder.getHeight();
                            long maxUs = seek.decoder.getFrameCount();
                            // The target is raised to at least getDurationUs() and capped at
                            // endUs; the getWidth, getHeight and getFrameCount values serve as the
                            // firstUs, minUs and maxUs bounds.
                            long clampedUs = Math.min(seek.endUs, Math.max(seek.decoder.getDurationUs(), seek.seekTargetUs));
                            // Inside the decoder's window, or when that window spans at most
                            // 160000 µs, the next frame is decoded unless the clamped time is at
                            // or before firstUs; a decode exception just marks the segment
                            // inactive.
                            if (clampedUs >= minUs && (clampedUs <= maxUs || maxUs - firstUs <= 160000L)) {
                                try {
                                    if (clampedUs <= firstUs || clampedUs > seek.endUs) {
                                        active = 0;
                                    } else {
                                        seek.decoder.decodeNextFrame();
                                        active = 1;
                                    }
                                } catch (Exception e) {
                                    active = 0;
                                }
                            } else if (0L > seek.endUs) {
                                active = 0;
                            } else {
                                // Otherwise the decoder is rewound to 0 and the segment's own
                                // decodeNextFrame runs, so the segment counts as active.
                                seek.decoder.seekTo(0L);
                                seek.decodeNextFrame();
                                active = 1;
                            }
                        } else {
                            active = 0;
                        }
                        if (active != 0) {
                            anyActive = 1;
                        }
                    }
                    VideoPlayer2.PlayerListener listener = player.listener;
                    if (listener != null) {
                        listener.onPlayPaused();
                        // The stop check sits inside the listener test, so without a listener only
                        // clearing running ends the loop; onPlayPaused fires on every tick.
                        if (player.playbackTimeUs >= timeUs) {
                            player.running = false;
                            player.listener.onPlayFinished();
                            return;
                        }
                    }
                    // When no segment produced a frame, the renderer gets a null texture update.
                    if (anyActive == 0) {
                        VideoTextureView2 textureView = player.frameRenderer;
                        if (textureView != null) {
                            textureView.sendTextureUpdate(null);
                        }
                    }
                    // Milliseconds left until one frame interval past the last measured time, e.g.
                    // start 1,000,000,000 µs, elapsed 0 and interval 33,333 give a deadline of
                    // 1,000,033 ms, so at 1,000,010 ms the loop sleeps 23 ms; a late tick logs
                    // instead.
                    long sleepMs = (startTimeUs + elapsedUs + player.frameIntervalUs) / 1000L - System.currentTimeMillis();
                    if (sleepMs > 0L) {
                        try {
                            Thread.sleep(sleepMs);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.e("VideoPlayer", GeneralHelpers.startBuilder("play: ", sleepMs, "  ").append(elapsedUs).append(" ").append(player.frameIntervalUs).toString());
                    }
                    elapsedUs = System.currentTimeMillis() * 1000L - startTimeUs;
                }
                return;
            }
            default: {
                ExportStatusListener holder = (ExportStatusListener) target;
                long timeUs = this.timeUs;
                long durationUs = this.durationUs;
                // Shows the raw values and a float percentage, e.g. 2,500,000 of 10,000,000 µs
                // prints 25.0%, with no lifecycle check first.
                holder.activity.progressText.setText(GeneralHelpers.startBuilder("curUs->", timeUs, " totalUs->").append(durationUs).append("\nprogress->").append(timeUs * 1.0f / durationUs * 100.0f).append("%").toString());
                return;
            }
        }
    }
}
