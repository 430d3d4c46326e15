/*
 * Starts or resumes the enhance step of a composite edit project. If the project's enhance server
 * task exists and is paused, the project task manager takes over the project. Otherwise the method
 * logs an analytics event, clears the activity's processing flag, and queues an
 * EnhanceTaskRunnable in the background, telling it whether a reusable result already exists.
 */
package app.listeners;

import android.text.TextUtils;

import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.server.ProjectTaskManager;

import analytics.AnalyticsHelper;
import app.editor.StatusBase;
import app.util3.ThreadUtil;

import java.io.File;

public final class CompositeEditTask5
    implements Runnable
{

    public CompositeEditTask5(CompositeEditActivity composeditactivity, boolean flag, int i)
    {
        activity = composeditactivity;
        requirePath = flag;
        index = i;
    }

    @Override
    public final void run()
    {
        CompositeEditActivity composeditactivity = activity;
        boolean flag = requirePath;
        int i = index;
        StatusBase statusbase = composeditactivity.project.enhanceServerTask;
        if(statusbase != null && statusbase.isPaused())
        {
            ProjectTaskManager.ProjectTaskManagerHolder.instance.handleEnhance(composeditactivity.project);
        } else
        {
            AnalyticsHelper.logEventWithValue(android.support.v4.media.TextHelpers.startBuilder("\u5bfc\u5165\u7167\u7247_\u7f16\u8f91\u9875_").append(composeditactivity.getEnhanceTypeName(i)).append("_\u5f00\u59cb").toString(), "5.2");
            boolean hasResult = false;
            // processingFlag is cleared before the background work starts.
            composeditactivity.processingFlag = false;
            StatusBase task = composeditactivity.project.enhanceServerTask;
            // A result counts only if its label is a non-empty path to a file that exists, the
            // task has not failed, and, when requirePath is true, path is also non-empty; with
            // requirePath false, an empty path still passes.
            if(task != null && !TextUtils.isEmpty(task.label) && (!flag || !TextUtils.isEmpty(task.path)) && !task.isFailed() && (new File(task.label)).exists())
                hasResult = true;
            // The export dialog opens only when no reusable result exists, so new processing is
            // about to run.
            if(!hasResult)
                composeditactivity.getExportDialog().show();
            ThreadUtil.runInBackground(new EnhanceTaskRunnable(composeditactivity, hasResult, i));
        }
    }

    public final CompositeEditActivity activity;
    public final boolean requirePath;
    public final int index;
}
