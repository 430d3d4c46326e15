/*
 * Wraps a Runnable and runs it only when it is non-null. Every `kind` value behaves the same way,
 * so `kind` only distinguishes instances.
 */
package app.listeners;

public final class GuardedRunnable2 implements Runnable {
    public final int kind;
    public final Runnable task;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Runnable pending = this.task;
                if (pending != null) {
                    pending.run();
                }
                return;
            }

            case 1: {
                Runnable pending = this.task;
                if (pending != null) {
                    pending.run();
                }
                return;
            }

            case 2: {
                Runnable pending = this.task;
                if (pending != null) {
                    pending.run();
                }
                return;
            }

            default: {
                Runnable pending = this.task;
                if (pending != null) {
                    pending.run();
                }
                return;
            }
        }
    }

    /**
     * `task` may be null, in which case run() does nothing. `kind` is stored but does not change
     * behaviour.
     */
    public GuardedRunnable2(Runnable task, int kind) {
        this.kind = kind;
        this.task = task;
    }
}
