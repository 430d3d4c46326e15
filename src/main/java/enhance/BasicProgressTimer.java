package enhance;

import android.os.CountDownTimer;

/**
 * Ticks every 500 ms while a BasicEnhanceTask runs, reporting elapsed time over the estimate,
 * capped at 0.99; it never finishes on its own.
 */
public final class BasicProgressTimer extends CountDownTimer {

    public final BasicEnhanceTask task;

    public BasicProgressTimer(BasicEnhanceTask task) {
        super(Long.MAX_VALUE, 500);
        this.task = task;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (task.callback != null && !task.cancelled) {
            task.stepCount++;
            float progress = Math.min(task.stepCount * 500 / task.estimatedMillis, 0.99f);
            task.callback.onProgress(progress);
        }
    }

    @Override
    public void onFinish() {
    }
}
