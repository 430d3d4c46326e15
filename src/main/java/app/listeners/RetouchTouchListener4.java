/*
 * Handles the compare touch on the retouch screen for two layouts. When editMode is 2 and
 * quickRepairIndex is 1, imageView is swapped with meshView. Otherwise it is swapped with
 * surfaceView and backImageView, and the removal panel's masks are hidden and restored while the
 * panel is active. Every release also logs an analytics event.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;

import analytics.AnalyticsHelper;

/**
 * Press-and-hold compare. ACTION_DOWN shows imageView in place of the edit views, and ACTION_UP
 * puts the edit views back.
 */
public final class RetouchTouchListener4 implements View.OnTouchListener {
    public final RetouchActivity activity;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.activity.editMode == 2 && this.activity.quickRepairIndex == 1) {
                // imageView takes the touch view's current scale and offsets first, so the compare
                // image lines up with the zoomed view.
                this.activity.applyScale(this.activity.cleanserTouchView.getCurrScale());
                this.activity.applyOffset(this.activity.cleanserTouchView.getCurrXOffset(), this.activity.cleanserTouchView.getCurrYOffset());
                this.activity.imageView.setVisibility(View.VISIBLE);
                this.activity.meshView.setVisibility(View.INVISIBLE);
            } else {
                this.activity.imageView.setVisibility(View.VISIBLE);
                this.activity.surfaceView.setVisibility(View.INVISIBLE);
                this.activity.backImageView.setVisibility(View.INVISIBLE);
                RemovalPanelControl removalPanelControl = this.activity.adjustOffsetViewPosition;
                if (removalPanelControl != null) {
                    if (removalPanelControl.isActive()) {
                        // The masks are hidden as well, so they do not cover the compare image
                        // while it is held.
                        removalPanelControl.hideMasks();
                    }
                }
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Logged on each release, in either layout.
            AnalyticsHelper.logEventWithValue("编辑页_杂物擦除_长按对比", "2.0");
            // The layout check is repeated on release, so the views restored follow the current
            // mode values.
            if (this.activity.editMode == 2 && this.activity.quickRepairIndex == 1) {
                this.activity.imageView.setVisibility(View.INVISIBLE);
                this.activity.meshView.setVisibility(View.VISIBLE);
            } else {
                this.activity.imageView.setVisibility(View.INVISIBLE);
                this.activity.surfaceView.setVisibility(View.VISIBLE);
                this.activity.backImageView.setVisibility(View.VISIBLE);
                RemovalPanelControl removalPanelControl2 = this.activity.adjustOffsetViewPosition;
                if (removalPanelControl2 != null) {
                    // Overlays are restored only while the panel is active, so overlays that were hidden
                    // stay hidden after release.
                    if (removalPanelControl2.isActive()) {
                        removalPanelControl2.showMasks();
                    }
                }
            }
        }
        motionEvent.getAction();
        // Returning true for every event, including ACTION_DOWN, consumes the gesture, which
        // Android requires before it delivers the matching ACTION_UP to this listener.
        return true;
    }

    public RetouchTouchListener4(RetouchActivity retouchActivity) {
        this.activity = retouchActivity;
    }
}
