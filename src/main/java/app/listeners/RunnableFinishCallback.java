package app.listeners;

import app.callback.Listener;

/**
 * Told when an interstitial ad closes: runs the action that waited for it. kind tells the
 * screens apart; all of them run their action the same way.
 */
public final class RunnableFinishCallback implements Listener {
    public final Runnable action;
    public final int kind;

    public RunnableFinishCallback(Runnable action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void onComplete2() {
        if (action != null) {
            action.run();
        }
    }
}
