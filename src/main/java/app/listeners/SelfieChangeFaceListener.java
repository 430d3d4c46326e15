/*
 * Forwards a tap on the change-face notice to the selfie screen's change-face view by calling its
 * click handler, so both share one action. A null view makes the tap do nothing.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.view.ChangeFaceNoticeView;

public final class SelfieChangeFaceListener implements ChangeFaceNoticeView.TapListener {

    public final SelfieActivity activity;

    public SelfieChangeFaceListener(SelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTap() {
        View view = activity.mIvChangeFace;
        if (view != null) {
            view.callOnClick();
        }
    }
}
