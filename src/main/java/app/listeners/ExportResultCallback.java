package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.BlurActivity;

import app.util3.ToastUtil;

/**
 * Ends a blur save whose export failed (kind 1, main thread): the save UI closes and a toast
 * tells the user.
 */
public final class ExportResultCallback implements Runnable {
    public final BlurActivity activity;
    public final int kind;

    public ExportResultCallback(BlurActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.getLoadingDialog().dismiss();
        activity.topLoading.setVisibility(View.GONE);
        ToastUtil.showToastWithDuration(activity.getString(R.string.save_failed), 0);
    }
}
