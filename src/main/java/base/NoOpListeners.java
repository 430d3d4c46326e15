package base;

import android.view.View;

/** Listeners that take an event and do nothing with it, so it goes no further. */
public final class NoOpListeners {
    /** Set on an overlay (such as a loading cover) to swallow taps meant for the views below. */
    public static final View.OnClickListener CLICK = v -> {
    };

    private NoOpListeners() {
    }
}
