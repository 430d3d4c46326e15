/*
 * Forwards run() to the wrapped task when it is non-null, and otherwise does nothing.
 */
package app.listeners;

public final class GuardedRunnable implements Runnable {

    public final int kind;
    public final Runnable task;

    public GuardedRunnable(Runnable runnable, int kind) {
        this.kind = kind;
        this.task = runnable;
    }

    @Override
    public final void run() {
        // Case 0, case 1 and the default branch all behave the same, so kind picks a branch but
        // never changes the outcome.
        switch (kind) {
            case 1:
                Runnable runnable = this.task;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            case 0:
                Runnable next = this.task;
                if (next != null) {
                    next.run();
                    return;
                }
                return;
            default:
                if (this.task != null) {
                    this.task.run();
                    return;
                }
                break;
        }
    }
}
