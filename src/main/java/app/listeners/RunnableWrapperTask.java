/*
 * Runs a wrapped Runnable when it is non-null and otherwise does nothing. Both mode branches do
 * this; mode 0 first reads MainActivity.firstLaunch into a local.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.MainActivity;

public final class RunnableWrapperTask implements Runnable {

    @SuppressWarnings("FieldCanBeLocal")
    public final int mode;
    public final Runnable runnable;

    public RunnableWrapperTask(Runnable runnable, int mode) {
        this.mode = mode;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                Runnable runnable = this.runnable;
                boolean firstLaunch = MainActivity.firstLaunch;
                // The null check lets a caller pass null to get a task that does nothing when run.
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
            default: {
                Runnable runnable2 = this.runnable;
                if (runnable2 != null) {
                    runnable2.run();
                }
                return;
            }
        }
    }
}
