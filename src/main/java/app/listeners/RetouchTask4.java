/*
 * Runs one of six retouch-screen steps, chosen by type. Most steps first check that the activity
 * is neither finishing nor destroyed, because the runnable may execute after the screen has gone.
 * Type 2 handles the end of a removal task: with no result bitmap it reports an error and
 * schedules RetouchTask5 type 4, and with a result it posts RetouchTask5 type 5 to the cleanser
 * layout. The other types finish the screen, apply a removal, show the loaded image, or show the
 * exit dialog.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.RetouchActivity;

import analytics.AnalyticsHelper;
import appstate.AppContext;
import app.dialog2.LoadingDialog4;
import scheduler.TaskScheduler;
import app.util3.ToastUtil;

public final class RetouchTask4
    implements Runnable
{

    public RetouchTask4(RetouchActivity retouchactivity, int i)
    {
        type = i;
        activity = retouchactivity;
    }

    @Override
    public final void run()
    {
        switch(type)
        {
        case 0:
            RetouchActivity.applyResult(activity);
            return;

        case 1:
        {
            RetouchActivity retouchactivity = activity;
            if(!retouchactivity.isFinishing() && !retouchactivity.isDestroyed())
            {
                // The back event and the returnedFromRemoval flag are recorded only when no result
                // was saved.
                if(!retouchactivity.resultSaved)
                {
                    AnalyticsHelper.logEventWithValue("\u7f16\u8f91\u9875_\u4e3b\u9875_\u6742\u7269\u64e6\u9664_\u8fd4\u56de", "2.0");
                    AppContext.returnedFromRemoval = true;
                }
                // The loading overlay shows while finish runs.
                retouchactivity.topLoading.setVisibility(View.VISIBLE);
                retouchactivity.finish();
            }
            return;
        }

        case 2:
        {
            RetouchActivity retouchactivity = activity;
            // The task reference is cleared on both outcomes, before the result is checked.
            retouchactivity.removalTask = null;
            if(retouchactivity.resultBitmap == null)
            {
                ToastUtil.showToastResId(R.string.Something_went_wrong);
                // Failure goes through the task scheduler, while success is posted to the cleanser
                // layout's message queue on the UI thread.
                TaskScheduler.schedule(new RetouchTask5(retouchactivity, 4));
            } else
            {
                retouchactivity.cleanserLayout.post(new RetouchTask5(retouchactivity, 5));
            }
            return;
        }

        case 3:
        {
            RetouchActivity retouchactivity = activity;
            if(!retouchactivity.isFinishing() && !retouchactivity.isDestroyed())
            {
                // The loading dialog is dismissed before the removal is applied.
                retouchactivity.getLoadingDialog().dismiss();
                retouchactivity.applyRemoval();
            }
            return;
        }

        case 4:
        {
            RetouchActivity retouchactivity = activity;
            if(!retouchactivity.isFinishing() && !retouchactivity.isDestroyed())
            {
                retouchactivity.isImageLoaded = true;
                // resetView runs only for an uncropped image, so a cropped view keeps its current
                // state.
                if(!retouchactivity.isCropped)
                    retouchactivity.resetView();
                retouchactivity.surfaceView.requestFrameUpdate(retouchactivity.selectMainTool);
                // INVISIBLE, so the overlay keeps its layout space.
                retouchactivity.topLoading.setVisibility(View.INVISIBLE);
            }
            return;
        }

        default:
        {
            RetouchActivity retouchactivity = activity;
            if(!retouchactivity.isFinishing() && !retouchactivity.isDestroyed())
            {
                // For any type above 4, a null exit dialog means nothing happens.
                LoadingDialog4 exitdialog = retouchactivity.exitDialog;
                if(exitdialog != null)
                    exitdialog.show();
            }
            return;
        }
        }
    }

    public final int type;
    public final RetouchActivity activity;
}
