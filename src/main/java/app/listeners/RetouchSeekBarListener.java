/*
 * Links the eraser-size seek bar to the retouch screen. Every progress change sets the eraser
 * size. While the thumb is dragged, two offset preview views are shown centred on focusRect; on
 * release they are hidden and moved back to the last touch point. The static offsetViewDisabled
 * flag skips both preview steps.
 */
package app.listeners;

import android.graphics.PointF;
import android.view.View;
import android.widget.SeekBar;

import analytics.AnalyticsHelper;
import com.velnoza.enhancefox.activity.RetouchActivity;
import app.util3.GeometryUtil;

public final class RetouchSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final RetouchActivity activity;

    public RetouchSeekBarListener(RetouchActivity retouchActivity) {
        this.activity = retouchActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Progress is passed on unchanged, whether the user or code moved the bar, since the
        // fromUser flag is not read.
        this.activity.setEraserSize(i);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (!RetouchActivity.offsetViewDisabled) {
            this.activity.offsetSmallView.setVisibility(View.VISIBLE);
            this.activity.offsetBigView.setVisibility(View.VISIBLE);
            RetouchActivity retouchActivity = this.activity;
            GeometryUtil.FloatRect floatRect = retouchActivity.focusRect;
            // This is the centre of focusRect: x 100 with width 200 gives 200, and the same
            // applies to y.
            retouchActivity.updateOffsetView((floatRect.width / 2.0f) + floatRect.x, (floatRect.height / 2.0f) + floatRect.y, true);
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        AnalyticsHelper.logEventWithValue("编辑页_杂物擦除_Size", "2.0");
        if (!RetouchActivity.offsetViewDisabled) {
            this.activity.offsetBigView.setVisibility(View.INVISIBLE);
            this.activity.offsetSmallView.setVisibility(View.INVISIBLE);
            RetouchActivity retouchActivity = this.activity;
            PointF pointF = retouchActivity.touchPoint;
            // touchPoint can be null, and then the views are only hidden.
            if (pointF != null) {
                retouchActivity.updateOffsetView(pointF.x, pointF.y, true);
            }
        }
    }
}
