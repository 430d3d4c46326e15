package com.velnoza.enhancefox.view.ruler;

/** Ruler names used by edit panels. */
public final class Ruler {
    private Ruler() {
    }

    /** Touch callback told when the ruler is grabbed and when it is let go. */
    public interface Listener extends RulerCallbacks.TouchCallback {
        void onRulerStarted();

        void onRulerReleased();

        @Override
        default void onTouchStart() {
            onRulerStarted();
        }

        @Override
        default void onTouchEnd() {
            onRulerReleased();
        }
    }
}
