/*
 * One listener class serves four action-panel buttons, picked by the constructor's mode. Mode 0
 * resets the panel to mode 0, mode 1 sets 14, mode 2 sets 3 and any other value sets 8; each click
 * also refreshes the panel views.
 */
package app.click;

import android.view.View;

public final class FilterModeClickListener implements View.OnClickListener {
    public final ActionPanel owner;
    public final int mode;

    public FilterModeClickListener(ActionPanel owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                // Unlike the other branches, the return to mode 0 does not notify the listener.
                owner.mode = 0;
                owner.updateViews();
                break;
            case 1:
                owner.mode = 14;
                owner.updateViews();
                if (owner.listener != null) {
                    owner.listener.onModeChanged(owner.mode);
                }
                break;
            case 2:
                owner.mode = 3;
                owner.updateViews();
                if (owner.listener != null) {
                    owner.listener.onModeChanged(owner.mode);
                }
                break;
            default:
                owner.mode = 8;
                owner.updateViews();
                if (owner.listener != null) {
                    owner.listener.onModeChanged(owner.mode);
                }
                break;
        }
    }
}
