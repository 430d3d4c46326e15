/*
 * Runs image tasks for projects through a numbered state machine: 1 uploads the image, 2 commits
 * the job, 3 waits for the server result, 7 downloads it, and 4, 5, 6, 8, 9, 10 and 12 are end
 * states. Each process method handles the current state by starting one asynchronous call, and
 * that call's callback sets the next state and calls the same process method again. A shared Timer
 * polls every three seconds for all state 3 tasks in projectList, grouped into one query per task
 * type. launchServerTask resumes tasks from a saved list by mapping interrupted states back to a
 * step that can be retried. Progress and completion are posted on EventBus, and every step
 * persists the project first.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;
import android.util.Log;

import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ServerTask;
import com.velnoza.enhancefox.model.ToonServerTask;
import com.velnoza.enhancefox.model.event.TaskNotifyEvent;
import com.velnoza.enhancefox.model.event.TaskProgressEvent;
import com.velnoza.enhancefox.server.response.TaskResult;
import com.velnoza.enhancefox.util.AppConfig;
import com.velnoza.enhancefox.util.GlobalConfig;
import com.velnoza.enhancefox.util.FileDownloader;
import util.SpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide coordinator; all state lives in the single instance, so every caller shares one
 * project list and one polling timer.
 */
public class ServerEngine {

    /**
     * Holder idiom: the JVM creates the instance when Holder is first initialized, which happens
     * on the first getInstance call, and class initialization makes that creation happen exactly
     * once without explicit locking.
     */
    private static class Holder {
        public static ServerEngine instance = new ServerEngine();
    }

    /**
     * Returns the lazily created singleton; the constructor is private, so this is the only way to
     * reach the engine.
     */
    public static ServerEngine getInstance() {
        return Holder.instance;
    }

    /**
     * Upper bound used by isServerTaskBusy; main and de-scratch tasks both count against it.
     */
    private static final int MAX_SERVER_TASK_COUNT = 5;

    /**
     * Projects whose tasks this engine has touched; each process method adds its project if
     * absent, and nothing in this class removes one. The copy-on-write list lets the timer thread
     * and the query callbacks iterate it while other threads add projects.
     */
    private List<Project> projectList;

    /**
     * Polling timer and its task; both stay null until the first state 3 task starts the looper,
     * and releaseResultRequestLoop sets them back to null.
     */
    private Timer askTimer;
    private TimerTask askTimerTask;
    /**
     * Scratch lists that the timer refills on every tick with the server IDs to query, one list
     * per query type passed to queryTaskResult (1, 2 and 3).
     */
    private List<String> enhanceTaskIds;
    private List<String> colorizeTaskIds;
    private List<String> deScratchTaskIds;
    /**
     * Set to false when a tick starts querying and back to true when a callback finishes or the
     * tick finds nothing to ask; a tick that sees false returns at once instead of building new ID
     * lists.
     */
    private volatile boolean isLastResultAskEnd = true;

    /**
     * The ID lists start with room for six entries; ArrayList grows past that if more tasks are
     * pending.
     */
    private ServerEngine() {
        projectList = new CopyOnWriteArrayList<>();
        enhanceTaskIds = new ArrayList<>(6);
        colorizeTaskIds = new ArrayList<>(6);
        deScratchTaskIds = new ArrayList<>(6);
    }

    /**
     * 匹配预设任务时发出通知，并恢复未完成或失败的任务
     *
     * @return 是否找到预设任务
     */
    private boolean isFindNotifyProject(boolean isFind, Project project, ServerTask serverTask, boolean isDeScratch) {
        // Preset handling only applies when the preset feature is enabled and this task's server
        // ID equals the preset ID; for any other task only the resume block below runs.
        if (AppConfig.isPresetTaskEnabled() && AppConfig.presetTaskId.equals(serverTask.serverTaskId)) {
            // For a preset task in state 3, 7 or 8, the preset result URL is used and the task is
            // forced to state 7, so the resume block below downloads from that URL. For example, a
            // preset task saved in state 8 goes back to 7 and is downloaded again.
            switch (serverTask.state) {
                case 7:
                case 3:
                case 8:
                    serverTask.resultUrl = AppConfig.presetResultUrl;
                    serverTask.state = 7;
                    EventBus.getDefault().post(new TaskNotifyEvent(1, project));
                    break;
                // A cancelled preset task (state 10) only posts a notify event of kind 3; it falls
                // through to default and its state is left unchanged.
                case 10:
                    EventBus.getDefault().post(new TaskNotifyEvent(3));
                default:
                    break;
            }
            // Found is reported for any preset match, whatever its state, even when no event was
            // posted.
            isFind = true;
        }

        // A task is resumed when isProcessing says so or when it ended at 9 (download failed) or
        // 12 (result query failed); other end states are left alone.
        if (serverTask.isProcessing() || serverTask.state == 9 || serverTask.state == 12) {
            switch (serverTask.state) {
                // 9 returns to 7 so the download is retried with the stored result URL, and 12
                // returns to 3 so the timer polls again with the stored server ID.
                case 9:
                    serverTask.state = 7;
                    break;
                case 12:
                    serverTask.state = 3;
                    break;
                // A task saved mid-commit (state 2) restarts from upload (state 1) rather than
                // reusing the saved uploaded path.
                case 2:
                    serverTask.state = 1;
                    break;
            }
            // The caller states which slot the task came from; the de-scratch processor re-reads
            // project.enhanceDeScratchServerTask, so the flag must match the task passed in.
            if (isDeScratch) {
                processDeScratchServerTask(project);
            } else {
                processServerTask(project);
            }
        }

        // Returns the incoming flag unless a preset matched, so once true it stays true across the
        // caller's loop.
        return isFind;
    }

    /**
     * Starts the shared polling timer. Every state 3 branch calls this, so it must do nothing
     * while a timer and task already exist; any later call creates a fresh Timer.
     */
    private void launchResultAskLooper() {
        if (!GlobalConfig.serverEnabled) {
            return;
        }
        // Both fields are needed to skip creation; if only the timer exists, a new Timer and
        // TimerTask replace it.
        if (askTimer != null) {
            if (askTimerTask != null) {
                return;
            }
        }

        // java.util.Timer runs its tasks on one background thread, so the body below runs off the
        // caller's thread.
        askTimer = new Timer();
        askTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Skips this tick while an earlier one has not finished, so the shared ID lists
                // are not cleared and refilled while still in use.
                if (!isLastResultAskEnd) {
                    return;
                }
                isLastResultAskEnd = false;
                // Each early return must set the flag back to true, or every later tick would
                // return at the check above.
                if (projectList.isEmpty()) {
                    isLastResultAskEnd = true;
                    return;
                }
                // Lists are rebuilt from scratch on every tick, so a task drops out of polling
                // once its state leaves 3.
                enhanceTaskIds.clear();
                colorizeTaskIds.clear();
                deScratchTaskIds.clear();
                // Only tasks in state 3 with a non-empty server ID are queried; one with an empty
                // ID stays in state 3 without being polled.
                for (Project project : projectList) {
                    if (project.enhanceServerTask != null
                            && project.enhanceServerTask.state == 3) {
                        if (!TextUtils.isEmpty(project.enhanceServerTask.serverTaskId)) {
                            // The main task's type picks its list: 1 goes to enhance, 2 to
                            // colorize, 3 to de-scratch; any other type is not polled.
                            if (project.enhanceServerTask.type == 1) {
                                enhanceTaskIds.add(project.enhanceServerTask.serverTaskId);
                            } else if (project.enhanceServerTask.type == 2) {
                                colorizeTaskIds.add(project.enhanceServerTask.serverTaskId);
                            } else if (project.enhanceServerTask.type == 3) {
                                deScratchTaskIds.add(project.enhanceServerTask.serverTaskId);
                            }
                        }
                    }
                    if (project.enhanceDeScratchServerTask != null
                            && project.enhanceDeScratchServerTask.state == 3) {
                        if (!TextUtils.isEmpty(project.enhanceDeScratchServerTask.serverTaskId)) {
                            // De-scratch tasks are always queried with type 1, whatever their own
                            // type field holds.
                            enhanceTaskIds.add(project.enhanceDeScratchServerTask.serverTaskId);
                        }
                    }
                }

                // Nothing to ask, so the tick ends and the flag is set back to true.
                if (enhanceTaskIds.isEmpty() && colorizeTaskIds.isEmpty()
                        && deScratchTaskIds.isEmpty()) {
                    isLastResultAskEnd = true;
                    return;
                }
                // Up to three queries can start in one tick, one per non-empty list, and each
                // callback sets the flag back to true when it finishes.
                if (!enhanceTaskIds.isEmpty()) {
                    ServerManager.SingletonHolder.instance.queryTaskResult(enhanceTaskIds, 1,
                            new ServerManager.QueryTaskResultCallback() {
                                @Override
                                public void onError() {
                                    // A failed query moves every state 3 type 1 main task with an
                                    // ID to 12, along with every such de-scratch task. State 12
                                    // ends processing. launchServerTask later turns 12 back into 3
                                    // so polling can resume.
                                    for (Project p : projectList) {
                                        ServerTask serverTask = p.enhanceServerTask;
                                        if (null != serverTask && serverTask.type == 1
                                                && serverTask.state == 3
                                                && !TextUtils.isEmpty(serverTask.serverTaskId)) {
                                            serverTask.state = 12;
                                            processServerTask(p);
                                        }

                                        ServerTask deScratchTask = p.enhanceDeScratchServerTask;
                                        if (null != deScratchTask
                                                && deScratchTask.state == 3
                                                && !TextUtils.isEmpty(deScratchTask.serverTaskId)) {
                                            deScratchTask.state = 12;
                                            processDeScratchServerTask(p);
                                        }
                                    }
                                    isLastResultAskEnd = true;
                                }

                                @Override
                                public void querySuccess(Map<String, TaskResult> map) {
                                    // A null or empty result map changes no task; those tasks stay
                                    // in state 3 and are asked again on the next tick.
                                    if (null == map || map.isEmpty()) {
                                        isLastResultAskEnd = true;
                                        return;
                                    }
                                    // Results are looked up by server ID for every unfinished main
                                    // task, so a task whose ID is not in the map is untouched.
                                    for (Project p : projectList) {
                                        ServerTask serverTask = p.enhanceServerTask;
                                        if (null != serverTask && !serverTask.isFinished()) {
                                            TaskResult result = map.get(serverTask.serverTaskId);
                                            if (null != result) {
                                                // Result code -204 leaves the task in state 3 so the
                                                // next tick asks again; continue also skips the rest
                                                // of this project's loop body.
                                                if (result.resultCode == -204) {
                                                    continue;
                                                }
                                                if (result.resultCode == 100 && !TextUtils.isEmpty(result.data)) {
                                                    serverTask.resultUrl = result.data;
                                                    serverTask.state = 7;
                                                } else {
                                                    serverTask.state = 6;
                                                }
                                                processServerTask(p);
                                            }
                                        }

                                        // The de-scratch task is matched against the same type 1
                                        // result map, because its ID was added to the enhance
                                        // list.
                                        ServerTask deScratchTask = p.enhanceDeScratchServerTask;
                                        if (null != deScratchTask && !deScratchTask.isFinished()) {
                                            TaskResult result = map.get(deScratchTask.serverTaskId);
                                            if (null != result) {
                                                if (result.resultCode == -204) {
                                                    continue;
                                                }
                                                if (result.resultCode == 100 && !TextUtils.isEmpty(result.data)) {
                                                    deScratchTask.resultUrl = result.data;
                                                    deScratchTask.state = 7;
                                                } else {
                                                    deScratchTask.state = 6;
                                                }
                                                processDeScratchServerTask(p);
                                            }
                                        }
                                    }
                                    isLastResultAskEnd = true;
                                }
                            });
                }
                // Colorize results use the type 2 query; on error only main tasks of type 2 in
                // state 3 move to 12.
                if (!colorizeTaskIds.isEmpty()) {
                    ServerManager.SingletonHolder.instance.queryTaskResult(colorizeTaskIds, 2,
                            new ServerManager.QueryTaskResultCallback() {
                                @Override
                                public void onError() {
                                    for (Project p : projectList) {
                                        ServerTask serverTask = p.enhanceServerTask;
                                        if (null != serverTask && serverTask.type == 2
                                                && serverTask.state == 3
                                                && !TextUtils.isEmpty(serverTask.serverTaskId)) {
                                            serverTask.state = 12;
                                            processServerTask(p);
                                        }
                                    }
                                    isLastResultAskEnd = true;
                                }

                                @Override
                                public void querySuccess(Map<String, TaskResult> map) {
                                    if (null == map || map.isEmpty()) {
                                        isLastResultAskEnd = true;
                                        return;
                                    }
                                    for (Project p : projectList) {
                                        ServerTask serverTask = p.enhanceServerTask;
                                        if (null != serverTask && !serverTask.isFinished()) {
                                            TaskResult result = map.get(serverTask.serverTaskId);
                                            if (null != result) {
                                                // For type 2 and type 3 queries the code that keeps
                                                // a task waiting is -112, not -204.
                                                if (result.resultCode == -112) {
                                                    continue;
                                                }
                                                if (result.resultCode == 100 && !TextUtils.isEmpty(result.data)) {
                                                    serverTask.resultUrl = result.data;
                                                    serverTask.state = 7;
                                                } else {
                                                    serverTask.state = 6;
                                                }
                                                processServerTask(p);
                                            }
                                        }
                                    }
                                    isLastResultAskEnd = true;
                                }
                            });
                }

                // De-scratch type queries (type 3) update only the main task slot; de-scratch slot
                // tasks are never in this list.
                if (!deScratchTaskIds.isEmpty()) {
                    ServerManager.SingletonHolder.instance.queryTaskResult(deScratchTaskIds, 3,
                            new ServerManager.QueryTaskResultCallback() {
                                @Override
                                public void onError() {
                                    for (Project p : projectList) {
                                        ServerTask serverTask = p.enhanceServerTask;
                                        if (null != serverTask && serverTask.type == 3
                                                && serverTask.state == 3
                                                && !TextUtils.isEmpty(serverTask.serverTaskId)) {
                                            serverTask.state = 12;
                                            processServerTask(p);
                                        }
                                    }
                                    isLastResultAskEnd = true;
                                }

                                @Override
                                public void querySuccess(Map<String, TaskResult> map) {
                                    if (null == map || map.isEmpty()) {
                                        isLastResultAskEnd = true;
                                        return;
                                    }
                                    for (Project p : projectList) {
                                        ServerTask serverTask = p.enhanceServerTask;
                                        if (null != serverTask && !serverTask.isFinished()) {
                                            TaskResult result = map.get(serverTask.serverTaskId);
                                            if (null != result) {
                                                if (result.resultCode == -112) {
                                                    continue;
                                                }
                                                if (result.resultCode == 100 && !TextUtils.isEmpty(result.data)) {
                                                    serverTask.resultUrl = result.data;
                                                    serverTask.state = 7;
                                                } else {
                                                    serverTask.state = 6;
                                                }
                                                processServerTask(p);
                                            }
                                        }
                                    }
                                    isLastResultAskEnd = true;
                                }
                            });
                }
            }
        };
        // The first tick runs three seconds after scheduling, and later ticks follow every three
        // seconds until releaseResultRequestLoop cancels the timer.
        askTimer.schedule(askTimerTask, 3 * 1000, 3 * 1000);
    }

    /**
     * Asks the server to cancel one task and ignores the outcome; no local state is changed here,
     * so the caller must set the task's state itself.
     */
    public void cancelTask(Project project) {
        if (!GlobalConfig.serverEnabled) {
            return;
        }
        if (null != project && project.enhanceServerTask != null) {
            // For a main task of type other than 1, the main task's server ID is cancelled.
            if (project.enhanceServerTask.type != 1) {
                ServerManager.SingletonHolder.instance.cancelTask(project.enhanceServerTask.serverTaskId,
                        project.enhanceServerTask.type, new ServerManager.CancelTaskCallback() {
                            @Override
                            public void onCancelSuccess(String taskId) {
                            }

                            @Override
                            public void onError() {
                            }
                        });
            } else {
                // For a type 1 main task, a de-scratch task takes priority, so only the de-scratch
                // task is cancelled and the main one is left running on the server.
                if (project.enhanceDeScratchServerTask != null) {
                    ServerManager.SingletonHolder.instance.cancelTask(project.enhanceDeScratchServerTask.serverTaskId,
                            project.enhanceDeScratchServerTask.type, new ServerManager.CancelTaskCallback() {
                                @Override
                                public void onCancelSuccess(String taskId) {
                                }

                                @Override
                                public void onError() {
                                }
                            });
                } else {
                    // A type 1 main task with no de-scratch task cancels the main task itself.
                    ServerManager.SingletonHolder.instance.cancelTask(project.enhanceServerTask.serverTaskId,
                            project.enhanceServerTask.type, new ServerManager.CancelTaskCallback() {
                                @Override
                                public void onCancelSuccess(String taskId) {
                                }

                                @Override
                                public void onError() {
                                }
                            });
                }
            }
        }
    }

    /**
     * Counts every task for which isProcessing is true, across both slots of every tracked
     * project.
     */
    public boolean isServerTaskBusy() {
        int count = 0;
        for (Project p : projectList) {
            ServerTask serverTask = p.enhanceServerTask;
            if (serverTask != null && serverTask.isProcessing()) {
                count++;
            }
            ServerTask deScratchTask = p.enhanceDeScratchServerTask;
            if (deScratchTask != null && deScratchTask.isProcessing()) {
                count++;
            }
        }
        // For example, three projects each with a processing main task and two of them also with a
        // processing de-scratch task give 3 + 2 = 5, which reaches the limit and reports busy.
        return count >= MAX_SERVER_TASK_COUNT;
    }

    /**
     * 恢复列表中项目的服务器任务
     *
     * @return 是否找到预设任务
     */
    public synchronized boolean launchServerTask(List<Project> list) {
        // A null or empty list resumes nothing and reports no preset.
        if (null == list || list.isEmpty()) {
            return false;
        }
        boolean isFind = false;
        // Synchronized on the engine, so two resume calls cannot interleave state rewrites of the
        // same tasks.
        for (int i = 0; i < list.size(); i++) {
            Project project = list.get(i);
            // A project without a main task is skipped entirely, including any de-scratch task it
            // holds.
            if (null == project.enhanceServerTask) {
                continue;
            }
            ServerTask serverTask = project.enhanceServerTask;
            // The main task is resumed first, then the de-scratch task, and the found flag is
            // carried through both calls.
            isFind = isFindNotifyProject(isFind, project, serverTask, false);
            if (project.enhanceDeScratchServerTask != null) {
                serverTask = project.enhanceDeScratchServerTask;
                isFind = isFindNotifyProject(isFind, project, serverTask, true);
            }
        }
        return isFind;
    }

    /**
     * 处理 ServerTask
     */
    public void processToonServerTask(Project project) {
        // Reads the toon task from project.projectToon, so projectToon must be non-null; a null
        // toon task is handled by the overload.
        processToonServerTask(project, project.projectToon.toonServerTask);
    }

    /**
     * Toon tasks follow a shorter flow: the commit callback already returns the result URL, so
     * state 3 here means ready to download and the timer is never involved.
     */
    public void processToonServerTask(Project project, ToonServerTask serverTask) {
        if (!GlobalConfig.serverEnabled) {
            return;
        }
        if (null == serverTask) {
            return;
        }
        // Registers the project for isServerTaskBusy and polling; contains avoids adding it twice
        // when callbacks call back in.
        if (!projectList.contains(project)) {
            projectList.add(project);
        }
        // State is persisted before each step, so a restart can resume from the state saved here.
        project.saveProjectInfo();

        // States not listed (including 7 here, and 11) do nothing beyond the registration and save
        // above.
        switch (serverTask.state) {
            case 1:
                /** 上传文件 */
                ServerManager.SingletonHolder.instance.uploadToonImageFile(serverTask.originalPath, new ServerManager.UploadFileCallback() {
                    @Override
                    public void uploadSuccess(String filePath) {
                        // If the task was cancelled (state 10) while the upload ran, the upload
                        // result is dropped and the flow stops; the error path sets 4 without this
                        // check.
                        if (serverTask.state == 10) {
                            return;
                        }
                        serverTask.uploadedPath = filePath;
                        serverTask.state = 2;
                        processToonServerTask(project, serverTask);
                    }

                    @Override
                    public void onError() {
                        serverTask.state = 4;
                        processToonServerTask(project, serverTask);
                    }
                });
                break;
            case 2:
                /** 提交任务 */
                EventBus.getDefault().post(new TaskProgressEvent(project.id, serverTask));
                // Posts progress for the commit step before the request, so listeners see state 2.
                ServerManager.SingletonHolder.instance.commitToonTask(serverTask.uploadedPath, serverTask.toonStyle,
                        new ServerManager.CommitToonTaskCallback() {
                            @Override
                            public void commitSuccess(String resultUrl) {
                                if (serverTask.state == 10) {
                                    return;
                                }
                                // The commit response carries the result URL, so state 3 leads
                                // straight to the download branch on the recursive call.
                                serverTask.state = 3;
                                serverTask.resultUrl = resultUrl;
                                processToonServerTask(project, serverTask);
                            }

                            @Override
                            public void onError() {
                                serverTask.state = 5;
                                processToonServerTask(project, serverTask);
                            }
                        });
                break;
            case 3:
                /** 下载文件 */
                serverTask.state = 7;
                EventBus.getDefault().post(new TaskProgressEvent(project.id, serverTask));
                // savePath is split into directory and file name because the downloader takes them
                // separately.
                File tmpFile = new File(serverTask.savePath);
                FileDownloader.getInstance().download(serverTask.resultUrl, tmpFile.getParent(), tmpFile.getName(), new FileDownloader.DownloadCallback() {
                    @Override
                    public void onDownloading(int progress) {
                        // Posts only when progress rises by more than 8 since the last post. For
                        // example, with last posted 0, a report of 5 is dropped, 9 is posted and
                        // stored, 17 is dropped (difference 8) and 18 is posted.
                        if (progress - serverTask.progress > 8) {
                            serverTask.progress = progress;
                            EventBus.getDefault().post(new TaskProgressEvent(project.id, serverTask, true));
                        }
                    }

                    @Override
                    public void onDownloadSuccess(String saveFilePath) {
                        // Success and failure both re-enter with an end state (8 or 9), which
                        // posts the final event below.
                        serverTask.state = 8;
                        processToonServerTask(project, serverTask);
                    }

                    @Override
                    public void onDownloadFailed(int err) {
                        serverTask.state = 9;
                        processToonServerTask(project, serverTask);
                    }
                });
                break;
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
                /** 任务结束 */
                if (serverTask.isSuccess()) {
                    SpUtil.putBoolean("SP_SERVER_TASK_PROCESS_FINISH", true);
                    if (serverTask.type == 1) {
                        ServerGaUtil.图片增强_超分_xxx时间_xxx(serverTask.gaKey, "下载时间");
                        ServerGaUtil.图片增强_超分_处理时长_xxx(serverTask.gaKey);
                    } else if (serverTask.type == 2) {
                        ServerGaUtil.黑白上色_超分_xxx时间_xxx(serverTask.gaKey, "下载时间");
                        ServerGaUtil.黑白上色_超分_处理时长_xxx(serverTask.gaKey);
                    }
                }
                // The third argument false marks this event as final, as opposed to the true used
                // by the download progress updates.
                EventBus.getDefault().post(new TaskProgressEvent(project.id, serverTask, false));
                ServerGaUtil.gaTaskState(serverTask.state, serverTask.type);
                break;
            default:
                break;
        }
    }

    /**
     * 处理 ServerTask
     */
    public void processServerTask(Project project) {
        processServerTask(project, project.enhanceServerTask);
    }

    /**
     * Flow for the main task slot: upload, commit to get a server ID, poll through the shared
     * timer, then download. Each callback re-enters with the new state.
     */
    public void processServerTask(Project project, ServerTask serverTask) {
        if (!GlobalConfig.serverEnabled) {
            return;
        }
        if (null == serverTask) {
            return;
        }
        if (!projectList.contains(project)) {
            projectList.add(project);
        }
        project.saveProjectInfo();
        // States 11 and any other value not listed fall to default and do nothing after the save.
        switch (serverTask.state) {
            case 1:
                /** 上传文件 */
                ServerGaUtil.putStartTime(serverTask.gaKey);
                ServerManager.SingletonHolder.instance.uploadImageFile(serverTask.originalPath, serverTask.type,
                        serverTask.subType, new ServerManager.UploadFileCallback() {
                            @Override
                            public void uploadSuccess(String filePath) {
                                // A task cancelled (state 10) during the upload or commit is not
                                // advanced when the response arrives; error callbacks still move
                                // it to 4 or 5.
                                if (serverTask.state == 10) {
                                    return;
                                }
                                serverTask.uploadedPath = filePath;
                                serverTask.state = 2;
                                processServerTask(project, serverTask);
                            }

                            @Override
                            public void onError() {
                                serverTask.state = 4;
                                processServerTask(project, serverTask);
                            }
                        });
                break;
            case 2:
                /** 提交任务 */
                if (serverTask.type == 1) {
                    ServerGaUtil.图片增强_超分_xxx时间_xxx(serverTask.gaKey, "上传时间");
                } else if (serverTask.type == 2) {
                    ServerGaUtil.黑白上色_超分_xxx时间_xxx(serverTask.gaKey, "上传时间");
                }
                EventBus.getDefault().post(new TaskProgressEvent(project.id, serverTask));
                ServerManager.SingletonHolder.instance.commitTask(serverTask.uploadedPath, serverTask.commitParam,
                        serverTask.type, serverTask.subType, false, new ServerManager.CommitTaskCallback() {
                            @Override
                            public void commitSuccess(String serverTaskId, int storeName) {
                                if (serverTask.state == 10) {
                                    return;
                                }
                                // The server ID is stored before state 3, because the timer only
                                // polls tasks with a non-empty ID; storeName is saved with it.
                                serverTask.serverTaskId = serverTaskId;
                                serverTask.state = 3;
                                serverTask.storeName = storeName;
                                processServerTask(project, serverTask);
                            }

                            @Override
                            public void onError() {
                                // A commit failure is final (state 5); only launchServerTask turns
                                // states back to retryable ones, and it does not map 5.
                                serverTask.state = 5;
                                processServerTask(project, serverTask);
                            }
                        });
                break;
            case 3:
                /** 查询任务 */
                launchResultAskLooper();
                break;
            case 7:
                /** 下载文件 */
                if (serverTask.type == 1) {
                    ServerGaUtil.图片增强_超分_xxx时间_xxx(serverTask.gaKey, "处理时间");
                } else if (serverTask.type == 2) {
                    ServerGaUtil.黑白上色_超分_xxx时间_xxx(serverTask.gaKey, "处理时间");
                }
                EventBus.getDefault().post(new TaskProgressEvent(project.id, serverTask));
                // The download target is savePath, so savePath must be a full file path with a
                // parent directory.
                File tmpFile = new File(serverTask.savePath);
                FileDownloader.getInstance().download(serverTask.resultUrl, tmpFile.getParent(), tmpFile.getName(), new FileDownloader.DownloadCallback() {
                    @Override
                    public void onDownloading(int progress) {
                        // Same progress throttle as the toon flow, stepping in jumps of more than
                        // 8.
                        if (progress - serverTask.progress > 8) {
                            serverTask.progress = progress;
                            Log.e("===server", "p:" + progress);
                            EventBus.getDefault().post(new TaskProgressEvent(project.id, serverTask, true));
                        }
                    }

                    @Override
                    public void onDownloadSuccess(String saveFilePath) {
                        int state = serverTask.state;
                        serverTask.state = 8;
                        processServerTask(project, serverTask);
                    }

                    @Override
                    public void onDownloadFailed(int err) {
                        serverTask.state = 9;
                        processServerTask(project, serverTask);
                    }
                });
                break;
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
                /** 任务结束 */
                if (serverTask.isSuccess()) {
                    SpUtil.putBoolean("SP_SERVER_TASK_PROCESS_FINISH", true);
                    if (serverTask.type == 1) {
                        ServerGaUtil.图片增强_超分_xxx时间_xxx(serverTask.gaKey, "下载时间");
                        ServerGaUtil.图片增强_超分_处理时长_xxx(serverTask.gaKey);
                    } else if (serverTask.type == 2) {
                        ServerGaUtil.黑白上色_超分_xxx时间_xxx(serverTask.gaKey, "下载时间");
                        ServerGaUtil.黑白上色_超分_处理时长_xxx(serverTask.gaKey);
                    }
                }
                EventBus.getDefault().post(new TaskProgressEvent(project.id, serverTask, false));
                ServerGaUtil.gaTaskState(serverTask.state, serverTask.type);
                break;
            default:
                break;
        }
    }

    /**
     * 处理 ServerTask
     */
    public void processDeScratchServerTask(Project project) {
        // Like processServerTask, but always reads project.enhanceDeScratchServerTask, so each
        // recursive call picks up the same task from the project.
        if (!GlobalConfig.serverEnabled) {
            return;
        }
        // A project without a de-scratch task is neither registered nor saved.
        ServerTask serverTask = project.enhanceDeScratchServerTask;
        if (null == serverTask) {
            return;
        }
        if (!projectList.contains(project)) {
            projectList.add(project);
        }
        project.saveProjectInfo();
        switch (serverTask.state) {
            case 1:
                /** 上传文件 */
                ServerGaUtil.putStartTime(serverTask.gaKey);
                ServerManager.SingletonHolder.instance.uploadImageFile(serverTask.originalPath, serverTask.type,
                        serverTask.subType, new ServerManager.UploadFileCallback() {
                            @Override
                            public void uploadSuccess(String filePath) {
                                // These callbacks do not check for state 10, so a cancelled
                                // de-scratch task is still advanced when a response arrives.
                                serverTask.uploadedPath = filePath;
                                serverTask.state = 2;
                                processDeScratchServerTask(project);
                            }

                            @Override
                            public void onError() {
                                serverTask.state = 4;
                                processDeScratchServerTask(project);
                            }
                        });
                break;
            case 2:
                /** 提交任务 */
                if (serverTask.type == 1) {
                    ServerGaUtil.图片增强_超分_xxx时间_xxx(serverTask.gaKey, "上传时间");
                } else if (serverTask.type == 2) {
                    ServerGaUtil.黑白上色_超分_xxx时间_xxx(serverTask.gaKey, "上传时间");
                }
                EventBus.getDefault().post(new TaskProgressEvent(project.id, serverTask));
                // The commit passes true where the main flow passes false; the rest of the
                // arguments match.
                ServerManager.SingletonHolder.instance.commitTask(serverTask.uploadedPath, serverTask.commitParam,
                        serverTask.type, serverTask.subType, true, new ServerManager.CommitTaskCallback() {
                            @Override
                            public void commitSuccess(String serverTaskId, int storeName) {
                                serverTask.serverTaskId = serverTaskId;
                                serverTask.state = 3;
                                serverTask.storeName = storeName;
                                processDeScratchServerTask(project);
                            }

                            @Override
                            public void onError() {
                                serverTask.state = 5;
                                processDeScratchServerTask(project);
                            }
                        });
                break;
            case 3:
                /** 查询任务 */
                launchResultAskLooper();
                break;
            case 7:
                /** 下载文件 */
                if (serverTask.type == 1) {
                    ServerGaUtil.图片增强_超分_xxx时间_xxx(serverTask.gaKey, "处理时间");
                } else if (serverTask.type == 2) {
                    ServerGaUtil.黑白上色_超分_xxx时间_xxx(serverTask.gaKey, "处理时间");
                }
                EventBus.getDefault().post(new TaskProgressEvent(project.id, serverTask));
                File tmpFile = new File(serverTask.savePath);
                FileDownloader.getInstance().download(serverTask.resultUrl, tmpFile.getParent(), tmpFile.getName(), new FileDownloader.DownloadCallback() {
                    @Override
                    public void onDownloading(int progress) {
                        if (progress - serverTask.progress > 8) {
                            serverTask.progress = progress;
                            Log.e("===server", "p:" + progress);
                            EventBus.getDefault().post(new TaskProgressEvent(project.id, serverTask, true));
                        }
                    }

                    @Override
                    public void onDownloadSuccess(String saveFilePath) {
                        // Both outcomes re-enter through this method, which re-reads the task from
                        // the project and reaches the end state branch.
                        serverTask.state = 8;
                        processDeScratchServerTask(project);
                    }

                    @Override
                    public void onDownloadFailed(int err) {
                        serverTask.state = 9;
                        processDeScratchServerTask(project);
                    }
                });
                break;
            // Same end handling as the main flow, using this task's own type and gaKey.
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
                /** 任务结束 */
                if (serverTask.isSuccess()) {
                    SpUtil.putBoolean("SP_SERVER_TASK_PROCESS_FINISH", true);
                    if (serverTask.type == 1) {
                        ServerGaUtil.图片增强_超分_xxx时间_xxx(serverTask.gaKey, "下载时间");
                        ServerGaUtil.图片增强_超分_处理时长_xxx(serverTask.gaKey);
                    } else if (serverTask.type == 2) {
                        ServerGaUtil.黑白上色_超分_xxx时间_xxx(serverTask.gaKey, "下载时间");
                        ServerGaUtil.黑白上色_超分_处理时长_xxx(serverTask.gaKey);
                    }
                }
                EventBus.getDefault().post(new TaskProgressEvent(project.id, serverTask, false));
                ServerGaUtil.gaTaskState(serverTask.state, serverTask.type);
                break;
            default:
                break;
        }
    }

    /**
     * Stops polling; tasks left in state 3 are not polled again until some process method reaches
     * state 3 and restarts the looper.
     */
    public void releaseResultRequestLoop() {
        if (null != askTimer) {
            // A cancelled java.util.Timer cannot schedule again, so both fields are set to null
            // and the next launchResultAskLooper builds a new Timer instead of reusing this one.
            askTimer.cancel();
            if (null != askTimerTask) {
                askTimerTask.cancel();
            }
            askTimer = null;
            askTimerTask = null;
        }
    }
}
