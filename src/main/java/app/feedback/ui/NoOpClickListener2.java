/*
 * An empty click listener used to make a view swallow taps without reacting.
 */
package app.feedback.ui;

import android.view.View;

public final class NoOpClickListener2 implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // 事件拦截
    }
}
