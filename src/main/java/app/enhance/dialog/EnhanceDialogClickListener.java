package app.enhance.dialog;

import android.view.View;

import app.dialog.DebugDialogView;
import app.AppContext;

/** Debug menu row: switches the super resolution model between its two choices. */
public final class EnhanceDialogClickListener implements View.OnClickListener {
    public final DebugDialogView owner;
    public final int kind;

    public EnhanceDialogClickListener(DebugDialogView owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The same labels as DebugDialogView shows when it opens.
        if (AppContext.superMode == 1) {
            AppContext.superMode = 0;
            owner.enhanceSuperModeText.setText("超分模型:bsrgan+facesr");
        } else {
            AppContext.superMode = 1;
            owner.enhanceSuperModeText.setText("超分模型:gfpgan");
        }
    }
}
