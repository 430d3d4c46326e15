package app.listeners;

import app.callback.Listener;

/**
 * Told when an interstitial ad closes: runs the action that waited for it. kind tells the
 * screens apart; all of them run their action the same way.
 */
public final class DeScratchCallback5 implements Listener {
    public final Runnable action;
    public final int kind;

    public DeScratchCallback5(Runnable action, int kind) {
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
