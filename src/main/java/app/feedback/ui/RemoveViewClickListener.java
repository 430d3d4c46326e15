/*
 * Detaches a guide overlay from whatever parent it has at click time.
 */
package app.feedback.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class RemoveViewClickListener implements View.OnClickListener {
    public final GuideOverlayView view;

    @Override
    public final void onClick(View v) {
        ViewParent parent = view.getParent();
        // Once the overlay is detached its parent is null, so further clicks do nothing.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public RemoveViewClickListener(GuideOverlayView view) {
        this.view = view;
    }
}
