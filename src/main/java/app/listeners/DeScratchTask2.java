/*
 * Runnable whose mode selects one follow-up action on DeScratchActivity: start enhancing or the
 * compliance step, save, report a failed save, or open GalleryActivity after saving. Every mode
 * except 1 first checks that the activity is neither finishing nor destroyed, so a late run does
 * nothing on a closed screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;

import app.util3.ToastHelper;

public final class DeScratchTask2 implements Runnable {
    /**
     * 0 enhances, 1 saves, 2 reports a save failure, and any other value opens the gallery.
     */
    public final int mode;
    public final DeScratchActivity activity;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                DeScratchActivity deScratchActivity = this.activity;
                int i = DeScratchActivity.DEFAULT_MODE;
                if (!(deScratchActivity.isFinishing() || deScratchActivity.isDestroyed())) {
                    deScratchActivity.enhanceOrShowCompliance();
                    return;
                }
                return;
            case 1:
                deScratchActivity = this.activity;
                i = DeScratchActivity.DEFAULT_MODE;
                deScratchActivity.save();
                return;
            case 2:
                deScratchActivity = this.activity;
                i = DeScratchActivity.DEFAULT_MODE;
                if (!(deScratchActivity.isFinishing() || deScratchActivity.isDestroyed())) {
                    deScratchActivity.getLoadingDialog().dismiss();
                    // The loading dialog is dismissed before the toast, so the screen is usable
                    // again.
                    ToastHelper.instance.showText(deScratchActivity.getString(R.string.save_failed));
                    return;
                }
                return;
            default:
                deScratchActivity = this.activity;
                i = DeScratchActivity.DEFAULT_MODE;
                if (!(deScratchActivity.isFinishing() || deScratchActivity.isDestroyed())) {
                    deScratchActivity.binding.maskView.setVisibility(View.INVISIBLE);
                    // The gallery gets the history flag, the project's save MIME type and project
                    // type 9.
                    Intent intent = new Intent(deScratchActivity, GalleryActivity.class);
                    intent.putExtra("isFromHistory", deScratchActivity.fromHistory);
                    intent.putExtra("saveMimeType", deScratchActivity.project.saveMimeType);
                    intent.putExtra("projectType", 9);
                    deScratchActivity.startActivity(intent);
                    return;
                }
                return;
        }
    }

    /**
     * Argument order is activity, then mode.
     */
    public DeScratchTask2(DeScratchActivity deScratchActivity, int i) {
        this.mode = i;
        this.activity = deScratchActivity;
    }
}
