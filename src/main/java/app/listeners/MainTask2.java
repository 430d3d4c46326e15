/*
 * Runs one of four MainActivity UI steps, chosen by a mode fixed at construction. Mode 0 shows the
 * switch notices, and mode 2 overlays a CreditsNoticeView on the main layout. Modes 1 and 3 (and
 * any other value) hide the moved-tip or saved dialog view.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.manager.NoticeConfigManager;
import com.velnoza.enhancefox.view.CreditsNoticeView;

public final class MainTask2 implements Runnable {
    public final MainActivity activity;

    public MainTask2(final MainActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final int mode;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                final MainActivity activity = this.activity;
                final boolean activityAlive = MainActivity.activityAlive;
                // Notices are shown only if NoticeConfigManager has not yet recorded them as
                // shown, so repeated runs do not stack them.
                if (!NoticeConfigManager.getInstance().noticeShown) {
                    NoticeConfigManager.getInstance().showNoticeForSwitches(activity);
                    return;
                }
                return;
            case 1:
                // The view may not exist yet; hiding happens only when it has been created.
                if (this.activity.movedTipDialog != null) {
                    this.activity.movedTipDialog.setVisibility(View.GONE);
                    return;
                }
                return;
            case 2:
                final MainActivity activity2 = this.activity;
                final boolean activityAlive2 = MainActivity.activityAlive;
                final CreditsNoticeView editCreditsNoticeView = new CreditsNoticeView(activity2);
                // The empty width is the right edge of btAddTimes. For example, x = 600 and width
                // = 120 give 720.
                editCreditsNoticeView.setEmptyWidth(activity2.btAddTimes.getX() + activity2.btAddTimes.getWidth());
                // The notice view fills rlMain with MATCH_PARENT in both directions, so it covers
                // the whole main layout.
                final RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                activity2.rlMain.addView(editCreditsNoticeView, layoutParams1);
                return;
            default:
                // Every mode other than 0, 1 and 2 lands here.
                if (this.activity.savedDialog != null) {
                    this.activity.savedDialog.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }
}
