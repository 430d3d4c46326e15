/*
 * Runnable that forwards a task to another thread, chosen by kind. Kind 0 treats target as a
 * LooperThread and sends the task as a message to its handler. Any other kind treats target as an
 * ActivityModule and passes the task to the activity's UI thread wrapped in a MultiTaskRunnable.
 */
package looper;

import android.os.Message;

import video.edit.ActivityModule;
import app.util3.MultiTaskRunnable;

public final class LooperTask implements Runnable {

    public final Object target;
    public final int value;
    public final Runnable task;
    public final int kind;

    @Override
    public void run() {
        switch (kind) {
            case 0:
                LooperThread thread = (LooperThread) target;
                int value = this.value;
                Runnable task = this.task;
                // obtainMessage takes a pooled Message with what set to value, and
                // LooperHandler.handleMessage runs obj because it is a Runnable. The handler must
                // already be set; runOrQueue ensures this by running the task only once run() has
                // created it.
                Message message = thread.handler.obtainMessage(value);
                message.obj = task;
                thread.handler.sendMessage(message);
                break;
            case 1:
            default:
                ActivityModule module = (ActivityModule) target;
                int value1 = this.value;
                Runnable task1 = this.task;
                // Nothing is scheduled once the module reports isGone.
                if (!module.isGone()) {
                    module.activity.runOnUiThread(new MultiTaskRunnable(module, value1, task1, 2));
                }
                break;
        }
    }

    public LooperTask(Object target, int value, Runnable task,int kind) {
        this.kind=kind;
        this.target = target;
        this.value = value;
        this.task = task;
    }
}
