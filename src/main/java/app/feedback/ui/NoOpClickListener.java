/*
 * A click listener that does nothing; setting it makes a view consume taps.
 */
package app.feedback.ui;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {

    }
}
