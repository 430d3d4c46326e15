package com.velnoza.enhancefox.view.ruler;

/** Callbacks of the scroll ruler. */
public final class RulerCallbacks {
    private RulerCallbacks() {
    }

    /** Told when a finger goes down on the ruler and when it lifts. */
    public interface TouchCallback {
        void onTouchStart();

        void onTouchEnd();
    }
}
