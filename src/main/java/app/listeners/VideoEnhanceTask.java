/*
 * Runs one of seven video-enhance steps, chosen by action. Action 2 logs which length bucket the
 * selected range falls in and requests pro cards. Action 3 moves the server task's state, then
 * starts export, posts follow-up work and syncs, or starts clipping. Action 4 starts export with
 * the server task, and any other value cancels trimming and resets the progress UI. Action 3 can
 * post action 4 of this class to the main thread, so the two run in sequence across threads.
 */
package app.listeners;

import android.text.TextUtils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;

import analytics.AnalyticsHelper;
import app.beauty.EventRelay;
import app.export.VideoExporter;
import app.editor.StatusInfo;
import app.util3.MediaUtil;
import app.util3.ThreadUtil;
import app.util3.ToastUtil;

import java.io.File;

public final class VideoEnhanceTask implements Runnable
{

    public VideoEnhanceTask(EnhanceVideoActivity enhancevideoactivity, int i)
    {
        action = i;
        activity = enhancevideoactivity;
    }

    @Override
    public final void run()
    {
        switch(action)
        {
        case 0:
            activity.refreshProCardCount();
            return;

        case 1:
            activity.pollTaskStatus();
            return;

        case 2:
        {
            // duration of the selected range in seconds
            long l = (activity.endTime - activity.startTime) / 1000000L;
            // Each bucket excludes its lower bound, so exactly 60 falls in the 30 to 60 bucket and
            // exactly 10 in the 1 to 10 bucket. For example, start 0 and end 45,000,000 give 45,
            // which is logged as 30 to 60.
            if(l > 60L)
                AnalyticsHelper.logEventWithValue("\u89c6\u9891\u589e\u5f3a_\u7f16\u8f91\u9875_\u5904\u7406\u89c6\u9891\u65f6\u957f_portrait_60\u4ee5\u4e0a", "4.6");
            else
            if(l > 30L)
                AnalyticsHelper.logEventWithValue("\u89c6\u9891\u589e\u5f3a_\u7f16\u8f91\u9875_\u5904\u7406\u89c6\u9891\u65f6\u957f_portrait_30_60", "4.6");
            else
            if(l > 10L)
                AnalyticsHelper.logEventWithValue("\u89c6\u9891\u589e\u5f3a_\u7f16\u8f91\u9875_\u5904\u7406\u89c6\u9891\u65f6\u957f_portrait_10_30", "4.6");
            else
                AnalyticsHelper.logEventWithValue("\u89c6\u9891\u589e\u5f3a_\u7f16\u8f91\u9875_\u5904\u7406\u89c6\u9891\u65f6\u957f_portrait_1_10", "4.6");
            // An EventRelay of type 5 is passed as the callback for the request.
            activity.requestProCards(new EventRelay(activity, 5), true);
            return;
        }

        case 3:
        {
            EnhanceVideoActivity enhancevideoactivity = activity;
            try
            {
                // Playback is paused before any state changes.
                enhancevideoactivity.pausePlayback();
                StatusInfo statusinfo = enhancevideoactivity.projectVideoEnhance.enhanceVideoServerTask;
                // State 14 becomes 8, and export is posted to the main thread as action 4; this
                // path skips the sync below.
                if(statusinfo != null && statusinfo.state == 14)
                {
                    statusinfo.state = 8;
                    ThreadUtil.postToMain(new VideoEnhanceTask(enhancevideoactivity, 4));
                } else
                {
                    // An existing, non-failed result file named by label moves the task to state
                    // 1, with remark set to vsr_server_result.mp4 inside the project's folder
                    // under the projects directory.
                    if(statusinfo != null && !TextUtils.isEmpty(statusinfo.label) && !enhancevideoactivity.projectVideoEnhance.enhanceVideoServerTask.isFailed() && (new File(enhancevideoactivity.projectVideoEnhance.enhanceVideoServerTask.label)).exists())
                    {
                        StatusInfo resultTask = enhancevideoactivity.projectVideoEnhance.enhanceVideoServerTask;
                        resultTask.state = 1;
                        resultTask.remark = MediaUtil.projectsDir + File.separator + enhancevideoactivity.project.id + File.separator + "vsr_server_result.mp4";
                    } else
                    {
                        StatusInfo pendingTask = enhancevideoactivity.projectVideoEnhance.enhanceVideoServerTask;
                        // Otherwise, state 9 becomes 7 and state 12 becomes 3. A missing task or
                        // any other state starts clipping and returns without posting or syncing.
                        if(pendingTask != null && pendingTask.state == 9)
                        {
                            pendingTask.state = 7;
                        } else
                        {
                            if(pendingTask == null || pendingTask.state != 12)
                            {
                                enhancevideoactivity.startClip();
                                return;
                            }
                            pendingTask.state = 3;
                        }
                    }
                    // Only the three state-change paths reach this point; each posts
                    // EnhanceVideoTask2 type 2 to the main thread and then syncs the project.
                    ThreadUtil.postToMain(new EnhanceVideoTask2(enhancevideoactivity, 2));
                    enhancevideoactivity.syncProject();
                }
            }
            catch(Exception exception)
            {
                // Any exception is printed and swallowed, so state changes already written are
                // kept.
                exception.printStackTrace();
            }
            return;
        }

        case 4:
        {
            EnhanceVideoActivity enhancevideoactivity = activity;
            enhancevideoactivity.startExport(enhancevideoactivity.projectVideoEnhance.enhanceVideoServerTask);
            return;
        }

        case 5:
            // The toast shows only while the activity is alive.
            if(!activity.isFinishing() && !activity.isDestroyed())
                ToastUtil.showToastWithDuration("Sorry, Please Try Again", 0);
            return;

        default:
        {
            EnhanceVideoActivity enhancevideoactivity = activity;
            VideoExporter videoexporter = enhancevideoactivity.trimTask;
            if(videoexporter != null)
                videoexporter.cancel();
            // The dialog's progress and state both go back to 0 before the processing UI is turned
            // off and the cancelled toast shows.
            enhancevideoactivity.getProgressDialog().updateDownloadProgress(0);
            enhancevideoactivity.getProgressDialog().applyState(0);
            enhancevideoactivity.binding.loadingView.reset();
            enhancevideoactivity.setProcessingUi(false);
            ToastUtil.showToastWithDuration(enhancevideoactivity.getString(R.string.cancelled), 0);
            return;
        }
        }
    }

    public final int action;
    public final EnhanceVideoActivity activity;
}
