/*
 * One listener class serves four action-panel buttons, and the constructor's mode picks the panel
 * mode a click sets: 0 sets 10, 1 sets 15, 2 sets 4 and any other value sets 9. Each click stores
 * the mode, refreshes the panel views and then passes the new mode to the panel's listener if one
 * is set.
 */
package app.click;

import android.view.View;

public final class FilterEffectClickListener implements View.OnClickListener {
    public final ActionPanel owner;
    public final int mode;

    public FilterEffectClickListener(ActionPanel owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                // updateViews runs before the listener hears of the change, so the panel already
                // shows the new mode when the listener reacts.
                owner.mode = 10;
                owner.updateViews();
                if (owner.listener != null) {
                    owner.listener.onModeChanged(owner.mode);
                }
                break;
            case 1:
                owner.mode = 15;
                owner.updateViews();
                if (owner.listener != null) {
                    owner.listener.onModeChanged(owner.mode);
                }
                break;
            case 2:
                owner.mode = 4;
                owner.updateViews();
                if (owner.listener != null) {
                    owner.listener.onModeChanged(owner.mode);
                }
                break;
            default:
                owner.mode = 9;
                owner.updateViews();
                if (owner.listener != null) {
                    owner.listener.onModeChanged(owner.mode);
                }
                break;
        }
    }
}
