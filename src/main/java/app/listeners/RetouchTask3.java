/*
 * Runs one of several small retouch-screen steps chosen by mode, mostly UI updates. Modes 1, 2, 4,
 * 5, 6 and the default first check that the activity is neither finishing nor destroyed; modes 0,
 * 3 and 7 skip that check. Modes 2 and 4 run the same code.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.view.GradeView;

import java.io.File;

import app.dialog2.LoadingDialog4;
import app.util3.FileUtil;
import app.util3.ToastUtil;

public final class RetouchTask3 implements Runnable {
    public final int mode;
    public final RetouchActivity activity;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Clears the .temp folder in app-specific external storage; this mode touches no
                // activity state.
                FileUtil.clearFolder(BaseApplication.appContext.getExternalFilesDir(".temp") + File.separator);
                return;
            case 1:
                RetouchActivity retouchActivity1 = this.activity;
                if (!retouchActivity1.isFinishing() && !retouchActivity1.isDestroyed()) {
                    retouchActivity1.surfaceView.setVisibility(View.VISIBLE);
                }
                return;
            case 2:
                RetouchActivity retouchActivity2 = this.activity;
                if (!retouchActivity2.isFinishing() && !retouchActivity2.isDestroyed()) {
                    retouchActivity2.getLoadingDialog().dismiss();
                    retouchActivity2.onLoadingFinished();
                }
                return;
            case 3:
                // Forces the grade selector to index 2 and redraws it. When a listener is
                // attached, the new index is passed on as the cleanser radius.
                GradeView gradeView = this.activity.gradeView;
                gradeView.selectedIndex = 2;
                gradeView.invalidate();
                CleanserSizeController compositionTypeListener = gradeView.listener;
                if (compositionTypeListener != null) {
                    compositionTypeListener.updateCleanserRadius(gradeView.selectedIndex);
                    return;
                }
                return;
            case 4:
                RetouchActivity retouchActivity3 = this.activity;
                if (!retouchActivity3.isFinishing() && !retouchActivity3.isDestroyed()) {
                    retouchActivity3.getLoadingDialog().dismiss();
                    retouchActivity3.onLoadingFinished();
                }
                return;
            case 5:
                RetouchActivity retouchActivity4 = this.activity;
                if (!retouchActivity4.isFinishing() && !retouchActivity4.isDestroyed()) {
                    // Returns to the quick-repair tool, hides the crop button, clears pendingCount
                    // and unselects undo and redo.
                    retouchActivity4.selectMainTool(retouchActivity4.ivquickRepair);
                    retouchActivity4.btnCrop.setVisibility(View.GONE);
                    // Setting pendingCount back to 0 lets mode 6 show its hint toast again.
                    retouchActivity4.pendingCount = 0;
                    retouchActivity4.ivRedo.setSelected(false);
                    retouchActivity4.ivUndo.setSelected(false);
                }
                return;
            case 6:
                RetouchActivity retouchActivity5 = this.activity;
                // The hint toast shows only while pendingCount is 0. The increment limits it to
                // once until mode 5 resets the count.
                if (!retouchActivity5.isFinishing() && !retouchActivity5.isDestroyed() && retouchActivity5.pendingCount == 0) {
                    ToastUtil.showToastResId(R.string.Tap_to_remove_acne);
                    retouchActivity5.pendingCount++;
                    return;
                }
                return;
            case 7:
                RetouchActivity retouchActivity6 = this.activity;
                // The draw program gets tabContent's horizontal scale; the vertical scale is not
                // read.
                retouchActivity6.drawProgram.setScale(retouchActivity6.tabContent.getScaleX());
                return;
            default:
                RetouchActivity retouchActivity7 = this.activity;
                if (!retouchActivity7.isFinishing() && !retouchActivity7.isDestroyed()) {
                    // exitDialog may be null, and then nothing is dismissed.
                    LoadingDialog4 loadingDialog4 = retouchActivity7.exitDialog;
                    if (loadingDialog4 != null) {
                        loadingDialog4.dismiss();
                        return;
                    }
                }
                return;
        }
    }

    public RetouchTask3(RetouchActivity retouchActivity, int i) {
        this.mode = i;
        this.activity = retouchActivity;
    }
}
