/*
 * Runnable that dispatches on mode. Mode 1 releases the edit page's resources and posts
 * DelayedFinishRunnable mode 1 to finish the page on the UI thread. Mode 0 refreshes the views,
 * and any other value overlays a change-face notice.
 */
package app.beauty.selfie;

import android.widget.RelativeLayout;

import androidx.appcompat.graphics.drawable.GeneralHelpers;

import com.velnoza.enhancefox.view.ChangeFaceNoticeView;
import com.prilaren.prettyo.activity.BeautyEditActivity;

public final class BeautyEditTaskRunnable implements Runnable {
    public final int mode;
    public final BeautyEditActivity activity;

    public BeautyEditTaskRunnable(BeautyEditActivity beautyEditActivity, int n) {
        this.mode = n;
        this.activity = beautyEditActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 1:
                BeautyEditActivity beautyEditActivity = this.activity;
                // If releasing throws, the exception is logged under the BaseActivity tag and the
                // finish is never posted, so the activity stays open.
                try {
                    beautyEditActivity.releaseResources();
                    beautyEditActivity.runOnUiThread(new DelayedFinishRunnable(beautyEditActivity, 1));
                    return;
                } catch (Exception exception) {
                    GeneralHelpers.logException("onFinish: ", exception, "BaseActivity");
                    return;
                }
            default:
                BeautyEditActivity beautyEditActivity2 = this.activity;
                // Any other mode adds a full-screen notice to mainView, and its FaceNoticeCallback
                // forwards taps to the multi-face button. Because this touches views, a runnable
                // with such a mode has to run on the UI thread.
                ChangeFaceNoticeView faceNoticeView = new ChangeFaceNoticeView(beautyEditActivity2);
                faceNoticeView.setCallback(new FaceNoticeCallback(beautyEditActivity2));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                beautyEditActivity2.mainView.addView(faceNoticeView, layoutParams);
                return;
            case 0:
                this.activity.updateViews();
        }
    }
}
