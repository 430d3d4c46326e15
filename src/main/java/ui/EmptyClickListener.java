package ui;

import android.view.View;

/**
 * Set on a loading mask so that it takes the click and taps do not reach what lies under it; it
 * does nothing more.
 */
public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public void onClick(View v) {
    }
}
