/*
 * Download listener for importing a shared item into a BaseActivity. Progress and start events are
 * posted to the main thread. Success starts background work with the stored path and ImportParam.
 * Failure posts a main-thread task only when the network is down.
 */
package app.listeners;

import com.velnoza.enhancefox.bean.ImportParam;
import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.manager.ShareCodeManager;

import app.dispatch.DispatchRunnable;
import app.util3.NetworkUtil;
import app.util3.ThreadUtil;

public final class ImportCallback2 implements ShareCodeManager.DownloadListener {
    public final BaseActivity owner;
    public final String path;
    public final ImportParam param;

    public ImportCallback2(BaseActivity activity, String path, ImportParam param) {
        this.owner = activity;
        this.path = path;
        this.param = param;
    }

    @Override
    public void onDownloadProgress(int progress) {
        // Progress is passed on with kind 0 so the UI update runs on the main thread.
        ThreadUtil.postToMain(new UiRunnable(this, progress, 0));
    }

    @Override
    public void onDownloadSuccess() {
        String localPath = this.path;
        ImportParam localParam = this.param;
        // Passes the stored path and param with kind 3 to a DispatchRunnable run off the main
        // thread.
        ThreadUtil.runInBackground(new DispatchRunnable(this, localPath, localParam, 3));
    }

    @Override
    public void onDownloadFailed() {
        // A failure while a connection is present posts nothing.
        if (!NetworkUtil.isNetworkConnected()) {
            ThreadUtil.postToMain(new androidx.core.app.a_2(this, 8));
        }
    }

    @Override
    public void onStart() {
        ThreadUtil.postToMain(new androidx.core.widget.c_2(this, 5));
    }
}
