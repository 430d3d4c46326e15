package actions;

import android.app.Activity;
import android.view.View;

/** Click actions of the scan screen, chosen by kind: 21 is its back button, which leaves the screen. */
public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ActionClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 21) {
            ((Activity) target).onBackPressed();
        }
    }
}
