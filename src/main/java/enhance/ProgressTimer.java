/*
 * Ticks every 500 ms with no practical end, turning the task's elapsed time into progress.
 */
package enhance;

import android.os.CountDownTimer;

public final class ProgressTimer extends CountDownTimer {

    public final ImageEnhanceTask task;

    public ProgressTimer(ImageEnhanceTask task) {
        super(Long.MAX_VALUE, 500);
        this.task = task;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (task.callback != null && !task.cancelled) {
            task.elapsedMillis += 500;
            // For example, 5000 of 10,000 ms gives 0.5. The 0.99 cap means it never reports 1.0.
            float progress = task.elapsedMillis / task.estimatedMillis;
            if (progress > 0.99f) {
                progress = 0.99f;
            }
            task.callback.onProgress(progress);
        }
    }

    @Override
    public void onFinish() {
    }
}
