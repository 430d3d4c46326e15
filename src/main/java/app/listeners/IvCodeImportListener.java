/*
 * Cancellable import step that, when executed, asks `ShareCodeManager` to download the zip for the
 * stored import parameters and share code. The result is reported to an `IvCodeImportCallback`
 * built from the owner's activity, the same code and the same parameters. `cancel` has an empty
 * body, so it does nothing.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.bean.ImportParam;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import listener2.CancellableTask;

import java.util.Objects;

public final class IvCodeImportListener implements CancellableTask {
    public final ImportCodeListener owner;
    public final ImportParam param;
    public final String code;

    public IvCodeImportListener(ImportCodeListener importCodeListener, ImportParam importParam, String str) {
        this.owner = importCodeListener;
        this.param = importParam;
        this.code = str;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void execute() {
        IvCodeImportActivity ivCodeImportActivity = this.owner.activity;
        ImportParam importParam = this.param;
        String str = this.code;
        int i = IvCodeImportActivity.REQUEST_CODE;
        // A null activity on the owner throws here, before any download is requested.
        Objects.requireNonNull(ivCodeImportActivity);
        ShareCodeManager.getInstance().downloadZip(importParam, str, new IvCodeImportCallback(ivCodeImportActivity, str, importParam));
    }
}
