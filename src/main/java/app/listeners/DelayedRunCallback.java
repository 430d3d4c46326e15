/*
 * Listener that runs the wrapped Runnable once each time onComplete2 is called. Every mode does
 * the same; the mode only decides which activity's DEFAULT_MODE is read, and that value does not
 * change the result.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;

import app.callback.Listener;

public final class DelayedRunCallback implements Listener {
    public final int mode;
    public final Runnable runnable;

    @Override
    public final void onComplete2() {
        switch (this.mode) {
            case 0:
                int i = DeHazeActivity.DEFAULT_MODE;
                this.runnable.run();
                return;
            case 1:
                i = SelfieActivity.DEFAULT_MODE;
                this.runnable.run();
                return;
            default:
                i = ToonPhotoActivity.DEFAULT_MODE;
                this.runnable.run();
                return;
        }
    }

    /**
     * Argument order is runnable, then mode.
     */
    public DelayedRunCallback(Runnable runnable, int i) {
        this.mode = i;
        this.runnable = runnable;
    }
}
