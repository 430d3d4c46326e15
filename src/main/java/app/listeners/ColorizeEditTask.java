/*
 * Runnable for the colorize screen, where the mode chooses among five actions. Mode 0 saves: it
 * writes colorize images if the server task asks for it, saves the project, then hands mode 2 of a
 * ColorizeEditRunnable to the UI thread. Mode 1 reports a parameter change. The default refreshes
 * the server-task UI. Modes 2 and 3 dismiss the dialogs or show a cancelled toast, and both are
 * skipped once the activity is finishing or destroyed.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.manager.DataManager;

import app.util3.ToastUtil;

import enhance.EnhanceController;

public final /* synthetic */ class ColorizeEditTask implements Runnable {
    public final /* synthetic */ int mode;
    public final /* synthetic */ ColorizeEditActivity activity;

    public /* synthetic */ ColorizeEditTask(ColorizeEditActivity colorizeEditActivity, int mode2) {
        mode = mode2;
        activity = colorizeEditActivity;
    }

    public final void run() {
        ColorizeEditActivity colorizeEditActivity = activity;
        switch (mode){
            case 0:
                // Images are written only when the project's server task flags them for saving,
                // but the project itself is saved either way.
                if (colorizeEditActivity.project.isEnhanceServerTaskShouldSave()) {
                    DataManager.getInstance().saveColorizeImages(colorizeEditActivity.project, EnhanceController.getInstance().getOrBlankBitmap(), null, null);
                }
                colorizeEditActivity.saveProject();
                // The follow-up goes through runOnUiThread, so its view work happens on the UI
                // thread whichever thread ran this case.
                colorizeEditActivity.runOnUiThread(new ColorizeEditRunnable(colorizeEditActivity, 2));
                break;
            case 1:
                colorizeEditActivity.reportParamChange();
                break;
            case 2:
                // Skips the dismissal when the window is already going away, so no dialog is
                // touched on a dying activity.
                if (colorizeEditActivity.isFinishing() || colorizeEditActivity.isDestroyed()) {
                    break;
                }
                colorizeEditActivity.getPreprocessDialog().dismiss();
                colorizeEditActivity.getLoadingDialog(null, null).dismiss();
                break;
            case 3:
                if (colorizeEditActivity.isFinishing() || colorizeEditActivity.isDestroyed()) {
                    break;
                }
                colorizeEditActivity.topLoading.setVisibility(View.INVISIBLE);
                ToastUtil.showToastWithDuration(colorizeEditActivity.getString(R.string.cancelled), 0);
                break;
            default:
                colorizeEditActivity.updateServerTaskUi(colorizeEditActivity.project.enhanceServerTask);
                break;
        }


    }
}
