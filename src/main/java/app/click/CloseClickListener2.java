/*
 * Forwards a click to the owning filter panel's listener as a close request; that listener must
 * already be set.
 */
package app.click;

import android.view.View;

public final class CloseClickListener2 implements View.OnClickListener {
    public final IntellFilterPanel owner;

    public CloseClickListener2(IntellFilterPanel intellFilterPanel) {
        owner = intellFilterPanel;
    }

    @Override
    public final void onClick(View view) {
        owner.listener.onClose();
    }
}
