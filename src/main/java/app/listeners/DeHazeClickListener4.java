/*
 * Handles two click targets on the dehaze screen, chosen by type: 0 opens the query model dialog,
 * and any other value shows the loading view and runs a DeHazeTask2 in the background. Both
 * branches first drop the click if ScreenUtils reports a fast repeat click, then log an analytics
 * event.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.DeHazeActivity;

import analytics.AnalyticsHelper;
import screen.ScreenUtils;
import app.util3.ThreadUtil;

public final class DeHazeClickListener4
    implements android.view.View.OnClickListener
{

    public DeHazeClickListener4(DeHazeActivity dehazeactivity, int i)
    {
        type = i;
        activity = dehazeactivity;
    }

    @Override
    public final void onClick(View view)
    {
        switch(type)
        {
        case 0:
        {
            DeHazeActivity dehazeactivity = activity;
            if(!ScreenUtils.isFastClick())
            {
                AnalyticsHelper.logEventWithValue("\u7167\u7247\u53bb\u96fe_\u7f16\u8f91\u9875_\u95ee\u53f7", "3.9");
                dehazeactivity.showQueryModelDialog();
            }
            return;
        }

        default:
        {
            DeHazeActivity dehazeactivity = activity;
            if(!ScreenUtils.isFastClick())
            {
                AnalyticsHelper.logEventWithValue("\u7167\u7247\u53bb\u96fe_\u7f16\u8f91\u9875_\u9884\u89c8", "3.9");
                // The loading view is made visible on the calling thread before the background
                // task is queued, so it is already showing while the task runs.
                dehazeactivity.binding.loadingView.setVisibility(View.VISIBLE);
                ThreadUtil.runInBackground(new DeHazeTask2(dehazeactivity, 1));
            }
            return;
        }
        }
    }

    public final int type;
    public final DeHazeActivity activity;
}
