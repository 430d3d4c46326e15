/*
 * Click handler for a beauty panel: type 0 shows a tip dialog, which is created on the first click
 * and then kept on the panel for reuse; any other type hides the panel.
 */
package app.click;

import android.view.View;

import app.dialog2.CustomTipDialog;

public final class DialogClickListener implements View.OnClickListener {
    public final BeautyPanel host;
    public final int type;

    public DialogClickListener(BeautyPanel beautyPanel, int i) {
        this.type = i;
        this.host = beautyPanel;
    }

    @Override
    public final void onClick(View view) {
        if (this.type != 0) {
            this.host.hide();
            return;
        }
        BeautyPanel beautyPanel2 = this.host;
        if (beautyPanel2.tipDialog == null) {
            beautyPanel2.tipDialog = new CustomTipDialog(beautyPanel2.context, 0, 7);
        }
        beautyPanel2.tipDialog.show();
    }
}
