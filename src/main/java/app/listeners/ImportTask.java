/*
 * Cancellable import step. execute reads the share code from the owning callback's activity. It
 * asks ShareCodeManager to download the zip for the stored parameters, passing an ImportCallback2
 * that carries the activity, code and parameters. cancel is empty, so a started download is not
 * stopped through this task.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.bean.ImportParam;
import com.velnoza.enhancefox.manager.ShareCodeManager;

import listener2.CancellableTask;

import java.util.Objects;

public final /* synthetic */ class ImportTask implements CancellableTask {
    public final /* synthetic */ ImportParam param;
    public final /* synthetic */ ImportCallback owner;

    public /* synthetic */ ImportTask(ImportCallback importCallback, ImportParam importParam) {
        owner = importCallback;
        param = importParam;
    }

    public final void execute() {
        BaseActivity importCallback =owner.activity;
        ImportParam importParam =param;
        String str =importCallback.shareCode;
        Objects.requireNonNull(importCallback);
        ShareCodeManager.getInstance().downloadZip(importParam, str, new ImportCallback2(importCallback,str,importParam));
    }

    public final void cancel() {
    }
}
