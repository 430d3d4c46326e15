/*
 * Click listener for an EditDialogHost: type 0 undoes the last history step, and any other type
 * closes the adjust panel by telling the activity and sliding the panel down.
 */
package app.click;

import android.animation.ObjectAnimator;
import android.view.View;

import display.ScreenUtils;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity.EnhanceEditCallback;

import history.HistoryManager;

public final class PanelCloseListener2 implements View.OnClickListener {
    public final int type;
    public final EditDialogHost owner;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                EditDialogHost dialogHost = this.owner;
                // Undo happens only while the host is active and has a listener.
                if (dialogHost.active && dialogHost.listener != null) {
                    HistoryManager.instance.undo();
                }
                return;
            }
            default: {
                EditDialogHost dialogHost = this.owner;
                // showing is cleared before the listener runs and before the slide starts, so it
                // is already false during the 300 ms animation.
                dialogHost.showing = false;
                EditDialogHost.Listener listener = dialogHost.listener;
                if (listener != null) {
                    EnhanceEditActivity activity = ((EnhanceEditCallback) listener).this$0;
                    activity.onAdjustPanelClosed();
                }
                // Moves the panel from 220 dp above the parent's bottom edge to just below it.
                ObjectAnimator animator = ObjectAnimator.ofFloat(dialogHost.panelView, View.TRANSLATION_Y,
                        new float[]{dialogHost.parentView.getHeight() - ScreenUtils.dp2px(220.0f), dialogHost.parentView.getHeight()});
                if (animator != null) {
                    animator.setDuration(300L);
                    animator.start();
                }
                return;
            }
        }
    }

    public PanelCloseListener2(EditDialogHost dialogHost, int i) {
        this.type = i;
        this.owner = dialogHost;
    }
}
