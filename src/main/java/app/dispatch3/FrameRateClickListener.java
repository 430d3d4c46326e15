/*
 * Dispatches a click by the action code given at construction: 0 logs an analytics event and opens
 * the help tutorial, and any other code switches the activity to blend mode.
 */
package app.dispatch3;

import android.view.View;

import analytics.AnalyticsHelper;

import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;

public final class FrameRateClickListener implements View.OnClickListener {

    private final FrameRateActivity activity;
    private final int action;

    public FrameRateClickListener(FrameRateActivity context, int action) {
        this.action = action;
        this.activity = context;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:{
                FrameRateActivity activity = this.activity;
                AnalyticsHelper.logEventWithValue("插帧补帧_编辑页_问号", "4.9");
                // The tutorial variant is 1 when the timeline is enabled, otherwise 0.
                activity.showQueryTutorial(activity.frameRateModel.enabled ? 1 : 0);
                return;
            }
            default:{
                this.activity.switchToBlend();
            }
        }
    }
}
