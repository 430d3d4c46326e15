/*
 * Runnable that carries out one of two finishing steps on CollageFinishActivity, chosen by the
 * type given at construction. Type 0 saves the result and then queues more work on the main
 * thread. Any other type hides the loading view.
 */
package app.listeners;

import android.view.View;

import app.util3.ThreadUtil;
import com.velnoza.enhancefox.activity.CollageFinishActivity;

public final class CollageFinishTask implements Runnable {

    public final int type;
    public final CollageFinishActivity activity;

    public CollageFinishTask(CollageFinishActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                CollageFinishActivity activity = this.activity;
                int code = CollageFinishActivity.REQUEST_CODE;
                // saveResult runs on whichever thread runs this task, and the main-thread post is
                // queued only after it returns.
                activity.saveResult();
                ThreadUtil.postToMain(new androidx.core.app.a_2(activity, 9));
                break;
            default:
                View loadingView = this.activity.loadingView;
                // The loading view may be null, so hiding it is skipped in that case.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
        }
    }

}
