/*
 * Base activity for screens that process a subclass's Project with a shared processing dialog. The
 * dialog is created lazily on first request and keeps one dismiss listener. processImage hands the
 * image, the project and the callbacks to CensorHelper, and the failure callback is wrapped in a
 * further runnable first.
 */
package app.listeners;

import android.graphics.Bitmap;

import app.core.CensorHelper;
import app.dialog2.ProcessingDialog;
import com.velnoza.enhancefox.model.Project;

public abstract class ProjectDialogActivity extends PendingDialogActivity {
    public ProcessingDialog dialog2;
    public static final int DEFAULT_MODE = 0;

    public abstract Project getProject();

    /**
     * The first call builds the dialog and attaches RemovalDismissListener with kind 0; later
     * calls return that same instance.
     */
    public final ProcessingDialog getDialog() {
        if (null == dialog2) {
            dialog2 = new ProcessingDialog(this);
            dialog2.setOnDismissListener(new RemovalDismissListener(this, 0));
        }
        return dialog2;
    }

    public final void processImage(
            final String basicPrefName,
            final Bitmap modifiedCopy,
            final Runnable success,
            final Runnable fail,
            final Runnable cancel) {
        // getProject is called at this point, so the subclass must have its project ready before
        // processImage runs.
        CensorHelper.applyCensor(
                basicPrefName,
                getProject(),
                modifiedCopy,
                success,
                new androidx.browser.trusted.d_2(this, fail, 6),
                cancel);
    }
}
