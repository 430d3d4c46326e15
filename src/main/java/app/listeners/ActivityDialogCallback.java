package app.listeners;

import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import listener2.CancellableTask;

/**
 * Cancels the share code download on execute and shows the activity's
 * dialog on cancel.
 */
public final class ActivityDialogCallback implements CancellableTask {

    public final BaseActivity activity;

    public ActivityDialogCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute() {
        // execute only cancels the share code download and shows nothing.
        ShareCodeManager.getInstance().cancelDownload();
    }

    @Override
    public final void cancel() {
        // cancel shows the activity's cancel dialog, fetched on each call.
        BaseActivity.getCancelDownloadDialog(activity).show();
    }
}
