package app.listeners;

import android.widget.RelativeLayout;

import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.view.ChangeFaceNoticeView;

/**
 * Selfie screen step picked by kind. Kind 3 lays the change-face notice over the whole main
 * layout; a tap on it switches the face (SelfieChangeFaceListener).
 */
public final class SelfieActionRunnable implements Runnable {
    public final SelfieActivity activity;
    public final int kind;

    public SelfieActionRunnable(SelfieActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 3 && !activity.isFinishing() && !activity.isDestroyed()) {
            ChangeFaceNoticeView noticeView = new ChangeFaceNoticeView(activity);
            noticeView.setCallback(new SelfieChangeFaceListener(activity));
            activity.rlMain.addView(noticeView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
