/*
 * Runs one `EnhanceVideoActivity` UI step chosen by `action`. Action 0 shows the server error
 * dialog. Action 1 ends pre-processing and shows the two before and after preview pairs. Action 2
 * saves the video cover and then posts action 3, which opens the result screen and finishes this
 * activity. Any other value dismisses the progress dialog and shows a retry toast. Every action
 * except 2 first checks that the activity is neither finishing nor destroyed.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import app.editor.StatusInfo;
import app.util3.ThreadUtil;
import app.util3.ToastUtil;

import java.util.Objects;

public final class EnhanceVideoRunnable2 implements Runnable {
    public final int action;
    public final EnhanceVideoActivity activity;

    public EnhanceVideoRunnable2(EnhanceVideoActivity enhanceVideoActivity, int i) {
        this.action = i;
        this.activity = enhanceVideoActivity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                EnhanceVideoActivity enhanceVideoActivity = this.activity;
                int i = EnhanceVideoActivity.BUTTON_SIZE_DP;
                if (!enhanceVideoActivity.isFinishing() && !enhanceVideoActivity.isDestroyed()) {
                    enhanceVideoActivity.binding.loadingView.setVisibility(View.INVISIBLE);
                    enhanceVideoActivity.getSaveDialog().dismiss();
                    enhanceVideoActivity.getServerErrorDialog().show();
                    return;
                }
                return;
            case 1:
                EnhanceVideoActivity enhanceVideoActivity1 = this.activity;
                int i1 = EnhanceVideoActivity.BUTTON_SIZE_DP;
                if (!enhanceVideoActivity1.isFinishing() && !enhanceVideoActivity1.isDestroyed()) {
                    enhanceVideoActivity1.pausePlayback();
                    StatusInfo statusInfo = enhanceVideoActivity1.projectVideoEnhance.enhanceVideoServerTask;
                    // The processing UI is turned off only when there is no server task, or the
                    // task is neither active nor paused. An active or paused task keeps it on.
                    if (statusInfo == null
                            || !statusInfo.isActive() && !enhanceVideoActivity1.projectVideoEnhance.enhanceVideoServerTask.isPaused()) {
                        enhanceVideoActivity1.setProcessingUi(false);
                    }
                    // The processing flag, tip text and timer are reset, and the loading animation
                    // is cleared, before the preview layout replaces the buttons.
                    enhanceVideoActivity1.isProcessing = false;
                    enhanceVideoActivity1.updateTipText();
                    enhanceVideoActivity1.resetTimer();
                    enhanceVideoActivity1.binding.loadingView.clearAnimation();
                    enhanceVideoActivity1.getPreProcessDialog().dismiss();
                    enhanceVideoActivity1.binding.llBtn.setVisibility(View.INVISIBLE);
                    enhanceVideoActivity1.binding.rlResult.setVisibility(View.VISIBLE);
                    enhanceVideoActivity1.binding.loadingView.setVisibility(View.INVISIBLE);
                    enhanceVideoActivity1.binding.llPreview.setVisibility(View.VISIBLE);
                    // Both comparison views must exist, or `requireNonNull` throws before any
                    // preview image is set.
                    Objects.requireNonNull(enhanceVideoActivity1.binding.secondContrastView);
                    Objects.requireNonNull(enhanceVideoActivity1.binding.contrastView);
                    // Each comparison shows a stored preview on the left and, on the right, the
                    // `remark` of the matching pre-enhance server task.
                    enhanceVideoActivity1.binding.contrastView.setIvLeft(enhanceVideoActivity1.projectVideoEnhance.preview1);
                    enhanceVideoActivity1.binding.contrastView.setIvRight(enhanceVideoActivity1.projectVideoEnhance.preVideoEnhanceServerTask1.remark);
                    enhanceVideoActivity1.binding.secondContrastView.setIvLeft(enhanceVideoActivity1.projectVideoEnhance.preview2);
                    enhanceVideoActivity1.binding.secondContrastView.setIvRight(enhanceVideoActivity1.projectVideoEnhance.preVideoEnhanceServerTask2.remark);
                }
                return;
            case 2:
                EnhanceVideoActivity enhanceVideoActivity3 = this.activity;
                int i3 = EnhanceVideoActivity.BUTTON_SIZE_DP;
                enhanceVideoActivity3.saveVideoCover();
                // The cover is saved first. Navigation is then posted to the main thread as
                // action 3.
                ThreadUtil.postToMain(new EnhanceVideoRunnable2(enhanceVideoActivity3, 3));
                return;
            case 3:
                EnhanceVideoActivity enhanceVideoActivity4 = this.activity;
                int i4 = EnhanceVideoActivity.BUTTON_SIZE_DP;
                if (!enhanceVideoActivity4.isFinishing() && !enhanceVideoActivity4.isDestroyed()) {
                    // The result screen receives only the project id. Calling `finish()`
                    // afterwards removes this activity from the back stack.
                    Intent intent = new Intent(enhanceVideoActivity4, EhVideoResultActivity.class);
                    intent.putExtra("curProjectId", enhanceVideoActivity4.project.id);
                    enhanceVideoActivity4.startActivity(intent);
                    enhanceVideoActivity4.finish();
                }
                return;
            default:
                EnhanceVideoActivity enhanceVideoActivity2 = this.activity;
                int i2 = EnhanceVideoActivity.BUTTON_SIZE_DP;
                // Nothing is shown once the activity is finishing or destroyed.
                if (enhanceVideoActivity2.isFinishing() || enhanceVideoActivity2.isDestroyed()) {
                    return;
                }
                enhanceVideoActivity2.getProgressDialog().dismiss();
                ToastUtil.showToastWithDuration("Sorry, Please Try Again", 0);
                return;
        }
    }
}
