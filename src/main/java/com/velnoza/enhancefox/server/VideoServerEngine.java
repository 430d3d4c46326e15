/*
 * Keeps one shared engine that moves each project's cloud video-enhance task through numeric
 * states: upload the source file, commit it as a server task, poll for the result, then download
 * it. processVideoServerTask is the dispatcher. Each asynchronous callback sets the next state and
 * calls it again, so one call can drive a task through several steps. Tracked projects live in
 * projectList, which the polling timer reads on its own thread. isLastResultAskEnd stops
 * overlapping result queries, and launchServerTask resumes stored tasks, for example after a
 * restart.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;
import android.util.Log;

import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import app.editor.StatusInfo;
import com.velnoza.enhancefox.model.event.ServerStateEvent;
import app.event.model.TimedSpecItem;
import com.velnoza.enhancefox.server.response.TaskResult2;
import com.velnoza.enhancefox.util.AppConfig;
import config.ScreenUtils;
import com.velnoza.enhancefox.util.FileDownloader;

import app.media.MediaMetadata;
import app.media.MediaType2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class VideoServerEngine {
    /**
     * Limit used by isVideoServerTaskBusy: two tracked tasks that report isActive() already count
     * as busy.
     */
    private static final int MAX_SERVER_TASK_COUNT = 2;


    private static final String TAG = "VideoServerEngine";


    /**
     * Holds every project passed to processStatusInfo with a task; nothing is removed here.
     */
    public List<Project> projectList = new CopyOnWriteArrayList<>();

    /**
     * Reused on every poll tick: it is cleared, then refilled with the names of tasks in state 3
     * or 13 before the batch query.
     */
    private List<String> enhanceTaskIds = new ArrayList<>(6);


    /**
     * Both fields null means no poller is running; releaseResultRequestLoop sets them back to
     * null.
     */
    private Timer askTimer;
    private TimerTask askTimerTask;
    //防止结果查询 loop 冲突
    private volatile boolean isLastResultAskEnd = true;

    private VideoServerEngine() {

    }

    /**
     * The instance is created when Holder is first touched, and JVM class initialization makes
     * that creation happen once.
     */
    private static class Holder {
        public static VideoServerEngine instance = new VideoServerEngine();
    }

    public static VideoServerEngine getInstance() {
        return Holder.instance;
    }

    /**
     * duration / 10 向上取整，最少为 1
     */
    private int getUseProCard(long duration){
        // Example: duration 25 gives 2 with remainder 5, so 3; duration 0 gives 0, raised to the
        // minimum of 1.
        long count = duration /10;
        if (duration % 10 > 0){
            count++;
        }
        return (int) Math.max(1,count);
    }

    /**
     * 轮询服务器，处理状态
     */
    private void launchResultAskLooper() {
        // When this switch is off, no polling starts; cancelTask and processVideoServerTask check
        // the same switch.
        if (!ScreenUtils.enabled){
            return;
        }
        // One timer serves all tasks, so repeated state-3 dispatches don't start more pollers.
        if (askTimer != null && askTimerTask != null) {
            return;
        }
        askTimer = new Timer();
        askTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Skips this tick while an earlier query has no answer yet; the flag is set back
                // in onSuccess, onError, or when nothing is queried.
                if (!isLastResultAskEnd) {
                    return;
                }
                isLastResultAskEnd = false;
                if (projectList.isEmpty()) {
                    isLastResultAskEnd = true;
                    return;
                }
                enhanceTaskIds.clear();
                for (Project project : projectList) {
                    StatusInfo enhanceVideoServerTask = project.projectVideoEnhance.enhanceVideoServerTask;
                    // Only tasks waiting on the server (state 3 or 13) that already have a
                    // server-side name are asked about.
                    if (enhanceVideoServerTask != null && (enhanceVideoServerTask.state == 3 || enhanceVideoServerTask.state == 13) && !TextUtils.isEmpty(enhanceVideoServerTask.name)) {
                        enhanceTaskIds.add(project.projectVideoEnhance.enhanceVideoServerTask.name);
                    }
                }
                int size = enhanceTaskIds.size();
                if (!enhanceTaskIds.isEmpty()) {
                    //去请求数据
                    VideoServerManager.InstanceHolder.instance.queryMultiResults(enhanceTaskIds, new MultiResultHandler() {
                        @Override
                        public void onSuccess(Map<String, TaskResult2> task) {
                            if (task != null && !task.isEmpty()) {
                                for (Project project : projectList) {
                                    StatusInfo enhanceVideoServerTask = project.projectVideoEnhance.enhanceVideoServerTask;
                                    // Results are matched to projects by task name; tasks that
                                    // fail isActive() are left alone even if a result came back.
                                    if (enhanceVideoServerTask != null && enhanceVideoServerTask.isActive()) {
                                        TaskResult2 result = task.get(enhanceVideoServerTask.name);
                                        if (result != null) {
                                            // These two codes leave the task unchanged, so the
                                            // next tick asks about it again.
                                            if (result.resultCode == -112 || result.resultCode == -108) {
                                                continue;
                                            }
                                            // Code 100 with a non-empty first data entry gives the
                                            // result URL and state 7, which starts the download;
                                            // any other code becomes state 6, which only posts an
                                            // event.
                                            if (result.resultCode == 100 &&result.data != null && result.data.length > 0 && !TextUtils.isEmpty(result.data[0])) {
                                                enhanceVideoServerTask.url = result.data[0];
                                                enhanceVideoServerTask.state = 7;
                                            } else {
                                                enhanceVideoServerTask.state = 6;
                                            }
                                            processVideoServerTask(project, null);
                                        }
                                    }
                                }
                            }
                            isLastResultAskEnd = true;
                        }

                        @Override
                        public void onError() {
                            isLastResultAskEnd = true;
                        }
                    });
                }
                // Nothing was queried, so no callback will reset the flag; it is reset here
                // instead.
                if (enhanceTaskIds.isEmpty()){
                    isLastResultAskEnd = true;
                }
            }
        };
        // First run after 3 s, then every 3 s, on the Timer's own background thread.
        askTimer.schedule(askTimerTask, 3000, 3000);
    }

    /**
     * 取消云端任务，无论云端状态
     */
    public void cancelTask(Project project) {
        if (!ScreenUtils.enabled){
            return;
        }
        if (project != null && project.projectVideoEnhance.enhanceVideoServerTask != null) {
            // Cancelling uses the task name from the server commit; VideoCancelCallback gets the
            // project to act on.
            VideoServerManager.InstanceHolder.instance.cancelTask(project.projectVideoEnhance.enhanceVideoServerTask.name, new VideoCancelCallback(project));
        }
    }

    /**
     * 处理中的任务数达到上限时返回 true
     */
    public boolean isVideoServerTaskBusy() {
        // Counts only tracked projects, so a task that has not yet passed through
        // processStatusInfo does not count.
        int processingCount = 0;
        for (Project project : projectList) {
            StatusInfo task = project.projectVideoEnhance.enhanceVideoServerTask;
            if (task != null && task.isActive()) {
                processingCount++;
            }
        }
        if (processingCount >= MAX_SERVER_TASK_COUNT){
            return true;
        }
        return false;
    }

    /**
     * Resumes stored tasks. It returns true if any project matched the debug task id.
     * Synchronized, so two resume passes can't run at once.
     */
    public  synchronized boolean launchServerTask(List<Project> projects) {
        boolean isDebugTask = false;
        if (projects == null || projects.isEmpty()) {
            return isDebugTask;
        }


        for (int i = 0; i < projects.size(); i++) {
            Project project = projects.get(i);
            StatusInfo task = project.projectVideoEnhance.enhanceVideoServerTask;
            if (task!=null ){
                // In debug mode the matching task skips the server: states 3, 7, 8 and 13 get the
                // debug URL and state 7, and state 10 only posts an event. The normal resume check
                // below still runs for this task.
                if (AppConfig.isDebugMode() && AppConfig.debugTaskId.equals(task.name)) {
                    Log.e(TAG, "===server launchServerTask: " + task.name+" "+task.state);
                    if (task.state == 3 || task.state == 8 || task.state == 7|| task.state == 13) {
                        task.url = AppConfig.debugResultUrl;
                        task.state = 7;
                        EventBus.getDefault().post(new ServerStateEvent(1, project));
                    }else if (task.state == 10){
                        EventBus.getDefault().post(new ServerStateEvent(3));
                    }
                    isDebugTask = true;
                }
                // Besides tasks that report isActive(), it resumes state 9 (download failed) by
                // retrying the download and state 12 by returning to polling. An active task in
                // state 2 goes back to 1, so it is uploaded again.
                if ( task.isActive() || task.state == 9 || task.state == 12) {
                    if (task.state == 9) {
                        //更新item 状态
                        task.state = 7;
                    }else if (task.state == 12){
                        task.state = 3;
                    }else if (task.state == 2){
                        task.state = 1;
                    }
                    processVideoServerTask(project, null);
                }
            }
        }
        return isDebugTask;
    }

    /**
     * Each call registers the project, queues a save and acts on the current state. The chain runs
     * 1 → 2 → 3/13 (poller) → 7 → 8; failures land in 4, 5, 6 or 9, where only an event is posted.
     */
    public void processVideoServerTask(Project project, ConsumeProCardCallBack callBack) {
        if (!ScreenUtils.enabled){
            return;
        }
        if (project.projectVideoEnhance.enhanceVideoServerTask == null){
            return;
        }
        // Checked so a re-dispatched project is not added twice.
        if (!projectList.contains(project)) {
            projectList.add(project);
        }
        // Runs on every dispatch, so each state change made by a callback gets saved.
        DataManager.getInstance().queueProjectSave(project);

        StatusInfo task = project.projectVideoEnhance.enhanceVideoServerTask;
        if (task.timestamp != project.id){
           task.timestamp = project.id;
        }

        switch (task.state) {
            case 1://等待上传
                // Uploads the file at task.label. On success the server file name goes into path
                // and the state becomes 2; on error it becomes 4.
                ServerManager.requestUploadHost(new ServerConsumer(ServerManager.SingletonHolder.instance, "upload/tmp/raw/vsr", new File(task.label), new ServerManager.UploadCallback() {
                    @Override
                    public void onUploaded(String fileName) {
                        task.path = fileName;
                        task.state = 2;
                        processVideoServerTask(project, callBack);
                    }

                    @Override
                    public void onError() {
                        task.state = 4;
                        processVideoServerTask(project, callBack);
                    }
                }, 0));
                break;
            case 2://等待上传进行处理，已经传完文件，交由服务器处理中
                ProjectVideoEnhance projectVideoEnhance = project.projectVideoEnhance;
                // The division truncates: a span of 12,500,000 gives 12.
                int duration = (int) ((projectVideoEnhance.endTime - projectVideoEnhance.startTime) / 1000000L);
                EventBus.getDefault().post(new TimedSpecItem(project.id, task, false));
                MediaMetadata mediaInfo = new MediaMetadata(MediaType2.VIDEO, project.projectVideoEnhance.srcPath,"",0);
                // Example: 1920×1080 needs downgrade, but 1024×768 does not, since both sides must
                // be at most 1024.
                boolean needDowngrade = mediaInfo.width > 1024 || mediaInfo.height > 1024;
                VideoServerManager.InstanceHolder.instance.commitTask(task.path, duration, needDowngrade,project.projectVideoEnhance.wxt, new VideoCommitCallback() {
                    @Override
                    public void onTaskCommitted(String taskId,int queuePosition) {
                        // The task id becomes name, the key the poller uses, and the queue
                        // position goes into level. State 3 then starts the poller on re-dispatch.
                        task.name = taskId;
                        task.state = 3;
                        task.level = queuePosition;
                        EventBus.getDefault().post(new TimedSpecItem(project.id, task, false));
                        processVideoServerTask(project, callBack);
                    }

                    @Override
                    public void onError() {
                        // Commit failure moves to state 5, which only notifies listeners.
                        task.state = 5;
                        processVideoServerTask(project, callBack);
                    }
                });
                break;
            case 3://服务器处理中
            case 13:
                launchResultAskLooper();
                break;
            // These states need no further work here; listeners receive the current task through
            // the event.
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
                EventBus.getDefault().post(new TimedSpecItem(project.id, task, false));
                break;
            case 7://服务器完成
                EventBus.getDefault().post(new TimedSpecItem(project.id, task, false));
                // remark (the save path) must not be null; the result is written to that file's directory under
                // its name.
                File file = new File(task.remark);
                // The result is downloaded from the URL set by the poller or by debug mode.
                FileDownloader.getInstance().download(task.url, file.getParent(), file.getName(),  new FileDownloader.DownloadCallback() {
                    @Override
                    public void onDownloadSuccess(String path) {
                        task.state = 8;
                        processVideoServerTask(project, callBack);
                    }

                    @Override
                    public void onDownloading(int progress) {
                        // priority holds the last progress that was posted. From 0, progress 9
                        // posts and stores 9, and the next post needs more than 17.
                        if (progress - task.priority > 8) {
                            task.priority = progress;
                            Log.e("===server", "p:" + progress);
                            EventBus.getDefault().post(new TimedSpecItem(project.id, task, true));
                        }
                    }

                    @Override
                    public void onDownloadFailed(int resultCode) {
                        // State 9 stays here until launchServerTask turns it back into 7.
                        task.state = 9;
                        processVideoServerTask(project, callBack);
                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * Passed through processVideoServerTask and its callbacks as it stands.
     */
    public interface ConsumeProCardCallBack{
        void onConsume();
    }

    /**
     * Clears both fields so a later launchResultAskLooper builds a new timer. It also resets the
     * flag, so a query still in flight when the timer stopped can't block the new poller.
     */
    public void releaseResultRequestLoop() {
        if (askTimer != null) {
            askTimer.cancel();
            if (askTimerTask != null) {
                askTimerTask.cancel();
                askTimerTask = null;
            }
            askTimer = null;
            isLastResultAskEnd = true;
        }
    }

}
