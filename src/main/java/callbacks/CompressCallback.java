package callbacks;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;

import app.dialog2.ConfirmDialog;

/**
 * Confirm of the compress tip; kind selects the step. Kind 4: the photo enhancer's server start
 * goes on with the reduced upload.
 */
public final class CompressCallback implements ConfirmDialog.Callback {
    public final Object target;
    public final int kind;

    public CompressCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onConfirm() {
        switch (kind) {
            case 4:
            default: {
                EnhanceEditActivity activity = (EnhanceEditActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.startServerEnhance();
                }
                break;
            }
        }
    }
}
