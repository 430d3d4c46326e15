/*
 * Relays share-code download events to the import screen. Start and progress are posted to the
 * main thread, and a finished download starts the import for the stored code and ImportParam on a
 * background thread. A failure posts a UI step only when there is no network.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.bean.ImportParam;
import com.velnoza.enhancefox.manager.ShareCodeManager;

import app.dispatch.DispatchRunnable2;
import app.dispatch2.TaskRunnable;
import app.util3.NetworkUtil;
import app.util3.ThreadUtil;

public final class IvCodeImportCallback implements ShareCodeManager.DownloadListener {

    public final IvCodeImportActivity activity;
    public final String code;
    public final ImportParam param;

    public IvCodeImportCallback(IvCodeImportActivity ivCodeImportActivity, String code, ImportParam importParam) {
        this.activity = ivCodeImportActivity;
        this.code = code;
        this.param = importParam;
    }
    @Override
    public void onStart() {
        ThreadUtil.postToMain(new androidx.core.widget.b_2(this,24));
    }

    @Override
    public final void onDownloadSuccess() {
        String str = this.code;
        ThreadUtil.runInBackground(new DispatchRunnable2(this,str,this.param, 6));
    }

    @Override
    public final void onDownloadFailed() {
        // When the network is up, a failed download posts nothing here.
        if (!NetworkUtil.isNetworkConnected()) {
            ThreadUtil.postToMain(new TaskRunnable(this, 25));
        }
    }

    @Override
    public final void onDownloadProgress(int progress) {
        // The progress value is passed unchanged into the posted task.
        ThreadUtil.postToMain(new ActivityTaskRunnable(this, progress, 4));
    }
}
