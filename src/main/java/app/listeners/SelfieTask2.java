/*
 * Runs one step on a SelfieActivity, chosen by kind. Kind 0 saves the edit, 1 hides the top
 * loading view and possibly the mask, 2 finishes the activity, and 3 requests a texture re-render.
 * Any other kind hides the flash view and may show the contrast guide. Only kind 1 and the default
 * check that the activity is not destroyed or finishing before touching its views.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.SelfieActivity;
import app.face.task.AppConfig;
import app.util3.MmkvPrefs;

public final class SelfieTask2 implements Runnable {
    public final int kind;
    public final SelfieActivity activity;

    public SelfieTask2(SelfieActivity selfieActivity, int i) {
        this.kind = i;
        this.activity = selfieActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                this.activity.saveEdit();
                return;
            }
            case 1: {
                SelfieActivity selfieActivity = this.activity;
                // This guard stops views from being changed after the activity has started to
                // close.
                if (selfieActivity.isDestroyed() || selfieActivity.isFinishing()) {
                    return;
                }
                selfieActivity.topLoading.setVisibility(View.GONE);
                // The mask stays up while face selection is active.
                if (!AppConfig.instance.selectingFace) {
                    // selectingFace is the shared AppConfig flag that the face-selection click
                    // sets to true.
                    selfieActivity.ivMask2.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            case 2: {
                this.activity.finish();
                return;
            }
            case 3: {
                this.activity.textureView.requestRender();
                return;
            }
            default: {
                SelfieActivity selfieActivity = this.activity;
                if (selfieActivity.isFinishing() || selfieActivity.isDestroyed()) {
                    return;
                }
                selfieActivity.editView.ivFlash.setVisibility(View.GONE);
                // show the whole-contrast guide only the first time
                int i2 = MmkvPrefs.getInt2("times_whole_contrast", 0);
                // The counter is stored in MmkvPrefs under its own key, starting at 0. The first
                // run writes 1, so every later run reads 1 and skips the guide.
                if (i2 == 0) {
                    selfieActivity.editWholeContrastGuideView.setVisibility(View.VISIBLE);
                    MmkvPrefs.putInt2("times_whole_contrast", i2 + 1);
                    return;
                }
                return;
            }
        }
    }
}
