/*
 * Callback for the change-face notice. A tap is forwarded as a click on the multi-face button, and
 * a received value closes the edit page through BeautyEditTaskRunnable mode 1.
 */
package app.beauty.selfie;

import android.view.View;

import com.velnoza.enhancefox.view.ChangeFaceNoticeView;
import com.prilaren.prettyo.activity.BeautyEditActivity;

import app.util2.ThreadUtils;
import listener2.ValueReceiver;

public final class FaceNoticeCallback implements ValueReceiver, ChangeFaceNoticeView.TapListener {
    public final BeautyEditActivity activity;

    public FaceNoticeCallback(BeautyEditActivity beautyEditActivity) {
        this.activity = beautyEditActivity;
    }

    @Override
    public final void onTap() {
        View view = this.activity.multiFaceIv;
        // No click is sent when the activity has no multi-face view.
        if (view != null) {
            view.callOnClick();
        }
    }

    @Override
    public final void receive(Object object) {
        BeautyEditActivity beautyEditActivity = this.activity;
        String result = (String) object;
        // The received string is not read, so any value leads to release and finish.
        ThreadUtils.execute(new BeautyEditTaskRunnable(beautyEditActivity, 1));
    }
}
