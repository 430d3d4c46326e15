package enhance;

import android.os.CountDownTimer;

/**
 * Ticks every 500 ms while a ViewHolder runs, reporting elapsed time over the estimate, capped at
 * 0.99; it never finishes on its own.
 */
public final class WaifuProgressTimer extends CountDownTimer {

    public final ViewHolder task;

    public WaifuProgressTimer(ViewHolder task) {
        super(Long.MAX_VALUE, 500);
        this.task = task;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (task.callback != null && !task.cancelled) {
            task.elapsed += 500;
            task.callback.onProgress(Math.min(task.elapsed / task.estimatedMillis, 0.99f));
        }
    }

    @Override
    public void onFinish() {
    }
}
