/*
 * Maps a button kind to a CustomizeEditPanel mode and redraws the panel: kind 0 gives mode 10,
 * kind 1 gives mode 3, and every other value gives mode 8. Each branch writes mode before calling
 * updateViews, so the redraw reflects the new value.
 */
package app.click;

import android.view.View;

public final class ModeClickListener implements View.OnClickListener {
    public final int kind;
    public final CustomizeEditPanel target;

    public ModeClickListener(CustomizeEditPanel panel, int kind) {
        this.kind = kind;
        this.target = panel;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CustomizeEditPanel panel = this.target;
                panel.mode = 10;
                panel.updateViews();
                return;
            case 1:
                CustomizeEditPanel panel2 = this.target;
                panel2.mode = 3;
                panel2.updateViews();
                return;
            default:
                CustomizeEditPanel panel3 = this.target;
                panel3.mode = 8;
                panel3.updateViews();
                return;
        }
    }
}
