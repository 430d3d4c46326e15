/*
 * Runs one of three steps of the composite edit screen by action code. Action 0 saves the result
 * for the last step, saves the cover and then posts either a success task or action 2 through
 * runOnUiThread. Action 1 reopens the enhance type choice, and any other code reports a failed
 * save.
 */
package app.listeners;

import android.graphics.Bitmap;

import analytics.AnalyticsHelper;
import app.util3.MediaUtil;
import app.util3.ToastHelper;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import enhance.EnhanceController;

public final class CompositeEditRunnable2 implements Runnable {

    public final int action;
    public final CompositeEditActivity activity;

    public CompositeEditRunnable2(CompositeEditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // Uses the last entry of stepIds. An empty list throws IndexOutOfBoundsException.
                int defaultEnhanceType = activity.projectComposite.stepIds.get(activity.projectComposite.stepIds.size() - 1);
                Bitmap bitmap = EnhanceController.getInstance().getFaceBitmap(defaultEnhanceType);
                // A null face bitmap leaves result false, so no photo is saved and the failure
                // step is posted, though the cover is still saved.
                boolean result = false;
                if (bitmap != null) {
                    result = MediaUtil.savePhoto(activity, bitmap, activity.project.saveMimeType);
                    EnhanceController.getInstance().setResultBitmap(bitmap);
                }
                activity.saveCover();
                // Set whether or not the save worked, before either follow-up task is posted.
                activity.loadingPending = true;
                if (result) {
                    if (activity.projectComposite.stepIds.size() > 1) {
                        // Starts at index 1, so the first step id is never logged: ids [a, b, c]
                        // give events for b and c only.
                        for (int i = 1; i < activity.projectComposite.stepIds.size(); i++) {
                            String s = "导入照片_编辑页_" + activity.getEnhanceTypeName(activity.projectComposite.stepIds.get(i)) + "_成功_保存";
                            AnalyticsHelper.logEventWithValue(s, "5.2");
                        }
                    }
                    activity.runOnUiThread(new UiTask2(activity, 318, 0));
                } else {
                    activity.runOnUiThread(new CompositeEditRunnable2(activity, 2));
                }
                return;
            case 1:
                int dialogRequestCode = CompositeEditActivity.sDialogRequestCode;
                activity.chooseEnhanceType(true, 3);
                return;
            default:
                dialogRequestCode = CompositeEditActivity.sDialogRequestCode;
                // The failure toast and the loading dialog dismissal happen only while the
                // activity is alive.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    String failure = activity.getString(R.string.save_failed);
                    ToastHelper.instance.showText(failure);
                    activity.getLoadingDialog().dismiss();
                }
        }
    }
}
