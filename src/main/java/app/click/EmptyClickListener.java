package app.click;

import android.view.View;

/**
 * Attaching this makes a view clickable, so it swallows taps without acting.
 */
public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Consumes the click without doing anything.
    }
}
