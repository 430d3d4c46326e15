/*
 * Wraps a Callback2 as a plain Runnable; both switch branches make the same runnable.run() call,
 * so taskId does not change behaviour.
 */
package app.dispatch2;

import task.Callback2;

public final class WrappedRunnable implements Runnable {
    public final Callback2 runnable;
    public final int taskId;

    public WrappedRunnable(Callback2 taskRunnable, int taskId) {
        this.taskId = taskId;
        this.runnable = taskRunnable;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                this.runnable.run();
                return;
            default:
                this.runnable.run();
        }
    }
}
