/*
 * Click handler for ActionPanel with the same pattern as FilterClickListener but different modes:
 * id 0 sets mode 13, id 1 sets mode 2, and any other id sets mode 7. Each case refreshes the views
 * and then tells the listener the new mode.
 */
package app.click;

import android.view.View;

public final class ModeClickListener3 implements View.OnClickListener {

    public final ActionPanel owner;

    public final int id;

    public ModeClickListener3(ActionPanel owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (id) {
            case 0: {
                owner.mode = 13;
                owner.updateViews();
                if (owner.listener != null) {
                    owner.listener.onModeChanged(owner.mode);
                }
                break;
            }
            case 1: {
                owner.mode = 2;
                owner.updateViews();
                if (owner.listener != null) {
                    owner.listener.onModeChanged(owner.mode);
                }
                break;
            }
            default: {
                owner.mode = 7;
                owner.updateViews();
                if (owner.listener != null) {
                    owner.listener.onModeChanged(owner.mode);
                }
            }
        }

    }
}
