/*
 * Carries a target object and two long values, and the action code decides what the target is cast
 * to and how the numbers are used. In the progress branches current divided by total gives the
 * finished share, shown as a percentage, bar or log line once the owning activity is confirmed
 * alive. Action 3 instead treats total as a start time and current as an end time for a frame loop
 * on a VideoPlayer2 target. A target of the wrong type for the code throws ClassCastException.
 */
package app.listeners;

import android.util.Log;

import app.export.ExportProgressListener;
import app.video.player.VideoPlayer2;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity.ExportCallbackImpl;
import format.DateFormatUtils;

public final class ExportProgressRunnable implements Runnable {

    public final int action;
    public final Object target;
    public final long current;
    public final long total;

    public ExportProgressRunnable(Object target, long current, long total, int action) {
        this.action = action;
        this.target = target;
        this.current = current;
        this.total = total;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                EhVideoExportListener exportListener = (EhVideoExportListener) target;
                if (!exportListener.activity.isDestroyed() && !exportListener.activity.isFinishing()) {
                    // For current 250 and total 1000 the share is 0.25, which becomes 25 for
                    // formatPercent.
                    float n = current * 1.0F / total;
                    Log.d("exporter", n + "");
                    exportListener.activity.getProgressDialog().setProgressText(DateFormatUtils.formatPercent((int) (n * 100)));
                }
                return;
            case 1:
                VideoExportCallback listener2 = (VideoExportCallback) target;
                if (!listener2.activity.isDestroyed() && !listener2.activity.isFinishing()) {
                    float progress = current * 1.0F / total;
                    Log.d("exporter", progress + "");
                    int per = (int) (progress * 100);
                    listener2.activity.getSaveDialog().setProgressText(DateFormatUtils.formatPercent(per));
                    // The tip puts the bare whole percent in front of the string resource, e.g. 25
                    // followed by the tip text.
                    listener2.activity.binding.processTipView.setText(per + listener2.activity.getString(R.string.server_hide_downloading_tip));
                }
                return;
            case 2:
                ExportCallbackImpl impl = (ExportCallbackImpl) target;
                // Only the share is logged while the screen lives; once it is finishing or
                // destroyed, a set trim task is cancelled instead.
                if (!impl.activity.isDestroyed() && !impl.activity.isFinishing()) {
                    float n3 = current * 1.0F / total;
                    Log.d("exporter", n3 + "");
                } else if (impl.activity.trimTask != null) {
                    impl.activity.trimTask.cancel();
                }
                return;
            case 3:
                // Plays frames from "total" up to "current" at a fixed 16 ms step.
                VideoPlayer2 player = (VideoPlayer2) target;
                player.running = true;
                if (player.executor != null) {
                    // The executor task, built with the start time, is queued before the loop
                    // begins; with no executor the loop still runs.
                    player.executor.execute(new com.applovin.exoplayer2.b.b0_2(player, total, 2));
                }
                // startUs is wall-clock time in microseconds, and presentationTimeUs is the time
                // elapsed since then.
                long startUs = System.currentTimeMillis() * 1000L;
                long presentationTimeUs = 0L;
                while (player.running) {
                    // Each frame reports the start time plus elapsed time, e.g. start 2,000,000
                    // plus 48,000 elapsed gives 2,048,000.
                    player.playbackTimeUs = total + presentationTimeUs;
                    player.notifyFrameReady();
                    if (player.listener != null) {
                        player.listener.onPlayPaused();
                        // The end is checked only when a listener is set. Without one, the loop
                        // runs until running is cleared elsewhere. onPlayPaused fires on every frame.
                        if (player.playbackTimeUs >= current) {
                            player.running = false;
                            player.listener.onPlayFinished();
                            return;
                        }
                    }
                    player.frameIntervalUs = 16L;
                    // The wake target is 16 ms past the elapsed time last measured: startUs
                    // 5,000,000,000 with nothing elapsed gives 5,000,016,000 / 1000 = 5,000,016
                    // ms; a wait of zero or less skips the sleep.
                    final long expectedTimeMs = (presentationTimeUs + startUs + 16000L) / 1000L;
                    final long sleepTimeMs = expectedTimeMs - System.currentTimeMillis();
                    if (sleepTimeMs > 0L) {
                        try {
                            Thread.sleep(sleepTimeMs);
                        } catch (final InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Elapsed time is measured again after the sleep, so a late wake pushes later
                    // frames forward instead of being made up.
                    presentationTimeUs = System.currentTimeMillis() * 1000L - startUs;
                }
                return;
            case 5: {
                // The enhance screen's local export: its loading dialog's bar follows the share
                // written so far.
                app.listeners.ExportProgressListener progressListener = (app.listeners.ExportProgressListener) target;
                if (!progressListener.activity.isDestroyed() && !progressListener.activity.isFinishing()) {
                    com.velnoza.enhancefox.activity.EnhanceVideoActivity.getVideoProcessDialog(progressListener.activity)
                            .setProgress(current * 1.0F / total);
                }
                return;
            }
            default:
                ExportProgressListener listener = (ExportProgressListener) target;
                // Debug text with the raw values and an unrounded percentage: 500 of 2000 gives
                // 25.0%.
                listener.activity.progressText.setText("curUs->" + current + " totalUs->" + total + "\nprogress->" + (current * 1.0F / total * 100.0F) + "%");
        }
    }
}
