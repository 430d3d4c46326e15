/*
 * Click listener for three action-panel buttons, chosen by the constructor's mode. Mode 0 switches
 * the panel to mode 11, and any mode above 1 switches it to mode 5; both refresh the views and
 * notify the listener. Mode 1 tells the listener the panel is hidden and then shows the item that
 * matches the panel's current mode.
 */
package app.click;

import android.view.View;

public final class FilterMenuClickListener implements View.OnClickListener {
    public final ActionPanel owner;
    public final int mode;

    public FilterMenuClickListener(ActionPanel owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                owner.mode = 11;
                owner.updateViews();
                if (owner.listener != null) {
                    owner.listener.onModeChanged(owner.mode);
                }
                break;
            case 1:
                // The listener may be null; when it is set, it hears about the hide before the
                // item is created and shown.
                ActionPanel.Listener listener = owner.listener;
                if (listener != null) {
                    listener.onPanelHidden();
                }

                // Panel modes 1 to 15 map to items 0 to 14, one less than the mode; for example,
                // mode 9 shows createItem(8). Mode 0 and any mode outside 1 to 15 fall back to
                // item 0, so modes 0 and 1 show the same item.
                switch (owner.mode) {
                    case 1:
                        owner.createItem(0).show();
                        break;
                    case 2:
                        owner.createItem(1).show();
                        break;
                    case 3:
                        owner.createItem(2).show();
                        break;
                    case 4:
                        owner.createItem(3).show();
                        break;
                    case 5:
                        owner.createItem(4).show();
                        break;
                    case 6:
                        owner.createItem(5).show();
                        break;
                    case 7:
                        owner.createItem(6).show();
                        break;
                    case 8:
                        owner.createItem(7).show();
                        break;
                    case 9:
                        owner.createItem(8).show();
                        break;
                    case 10:
                        owner.createItem(9).show();
                        break;
                    case 11:
                        owner.createItem(10).show();
                        break;
                    case 12:
                        owner.createItem(11).show();
                        break;
                    case 13:
                        owner.createItem(12).show();
                        break;
                    case 14:
                        owner.createItem(13).show();
                        break;
                    case 15:
                        owner.createItem(14).show();
                        break;
                    default:
                        owner.createItem(0).show();
                        break;
                }
                break;
            // Any constructor mode other than 0 and 1 lands here.
            default:
                owner.mode = 5;
                owner.updateViews();
                if (owner.listener != null) {
                    owner.listener.onModeChanged(owner.mode);
                }
        }
    }
}
