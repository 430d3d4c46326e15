/*
 * Maps a seek-bar step to a brush size given as a fraction of the preview width. The fraction is
 * used to size the ivCleanserSize indicator and to set the radius on the touch view. Both methods
 * compute the same value: maxUndoSize plus progress times an equal share of the range up to
 * brushSizeMax across the grade view's steps, then divided by 800.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import app.dispatch2.TaskRunnable;

import analytics.AnalyticsHelper;

import com.velnoza.enhancefox.activity.RetouchActivity;

import util.ThreadUtil;

/** Converts seek-bar progress into cleanser brush radius / size updates. */
public final class CleanserSizeController {
    public final RetouchActivity activity;

    public CleanserSizeController(RetouchActivity activity) {
        this.activity = activity;
    }

    public final void updateCleanserSize(int progress) {
        AnalyticsHelper.logEventWithValue("编辑页_杂物擦除_快速擦除_祛痘_Size", "2.0");
        // Example: maxUndoSize 20, brushSizeMax 100 and 5 grades give 20 per step, so progress 2
        // gives 60 and a radius of 0.075.
        float barRelativeSize = ((float) (activity.brushSizeMax - activity.maxUndoSize)) * 1.0f / ((float) (activity.gradeView.getSize() - 1)) * ((float) progress);
        float v = ((float) activity.maxUndoSize) + barRelativeSize;
        float radius = v / 800.0f;
        activity.cleanserTouchView.clearTouchState();
        activity.ivCleanserSize.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.ivCleanserSize.getLayoutParams();
        // The indicator is a square the size of the brush diameter: 0.075 on a 1000-pixel-wide
        // preview gives 150 pixels.
        params.width = (int) (activity.previewSize.width * radius * 2.0f);
        params.height = (int) (activity.previewSize.width * radius * 2.0f);
        activity.ivCleanserSize.requestLayout();
    }

    public final void updateCleanserRadius(int progress) {
        float percent = ((float) (activity.brushSizeMax - activity.maxUndoSize)) * 1.0f / ((float) (activity.gradeView.getSize() - 1)) * ((float) progress);
        float value = ((float) activity.maxUndoSize) + percent;
        float radius = value / 800.0f;
        // Schedules a follow-up TaskRunnable, mode 28, to run 500 ms later; it is posted before
        // the new radius is applied.
        ThreadUtil.postDelayed(new TaskRunnable(this, 28), 500);
        // The int cast applies only to previewSize.width, before it is multiplied, so the radius
        // passed is a float in pixels.
        activity.cleanserTouchView.setRadius((int) activity.previewSize.width * radius);
    }
}
