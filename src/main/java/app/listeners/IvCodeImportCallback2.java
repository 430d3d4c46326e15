/*
 * Cancellable task for IvCodeImportActivity. cancel stops nothing itself and only shows the
 * activity's confirmation dialog, while execute cancels the ShareCodeManager download.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import listener2.CancellableTask;

public final class IvCodeImportCallback2 implements CancellableTask {
    public final IvCodeImportActivity activity;

    public IvCodeImportCallback2(IvCodeImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void cancel() {
        IvCodeImportActivity.getConfirmDialog(this.activity).show();
    }

    @Override
    public final void execute() {
        ShareCodeManager.getInstance().cancelDownload();
    }
}
