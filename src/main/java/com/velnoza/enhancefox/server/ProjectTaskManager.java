/*
 * Drives each project's cloud jobs (enhance, de-scratch and toon tasks) through a numbered state
 * machine. dispatchProjects and dispatchTask start them, and handleTask, handleDeScratch and
 * handleToonTask each save the project, act on the current state and call themselves again from
 * upload, commit and download callbacks once the state has moved on. Handlers that get past their
 * guards add the project to the shared projects list, which the Timer from startPolling scans
 * every two seconds for tasks waiting in state 3. Those task names are grouped into four lists and
 * sent as batch queries, whose answers set state 7, 6 or 12 and call the handlers again. The
 * volatile ready flag stops a new scan from starting while a scan's queries wait for an answer,
 * and cancelExpiredTask asks ServerManager to cancel a project's task with one of three cancel
 * callbacks.
 */
package com.velnoza.enhancefox.server;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.response.TaskResult;
import com.velnoza.enhancefox.server.response.TaskResult2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.ScreenUtils;
import app.core.CensorHelper;
import app.editor.ProcessTask;
import app.editor.EnhanceTask;
import app.editor.StatusBase;
import app.event.model.ProjectSelection;
import app.event.model.TimedItem;
import app.listeners.CleanupTask;
import app.listeners.GuardedRunnable;
import app.util3.BitmapUtil;
import app.util3.DownloadManager;
import app.util3.MmkvPrefs;
import app.util3.UserSession;

import org.greenrobot.eventbus.EventBus;

/**
 * 统一管理云端任务
 */
public final class ProjectTaskManager {

    /**
     * Projects the handlers have registered. The copy-on-write list lets the timer task and the
     * query callbacks iterate it while handlers add to it, with no
     * ConcurrentModificationException. The contains check before each add keeps a project from
     * being listed twice.
     */
    public final List<Project> projects = new CopyOnWriteArrayList<>();
    /**
     * Names of tasks in state 3 for the queryMultiResult batch: enhance tasks of type 1 plus every
     * de-scratch task. All four lists are cleared and refilled on each timer tick.
     */
    public final ArrayList<String> pendingIds1 = new ArrayList<>(6);
    /**
     * Names of type-2 enhance tasks in state 3, sent with queryResult and type 2.
     */
    public final ArrayList<String> pendingIds2 = new ArrayList<>(6);
    /**
     * Names of type-3 enhance tasks in state 3, sent with queryResult and type 3.
     */
    public final ArrayList<String> pendingIds3 = new ArrayList<>(6);
    /**
     * Names of type-4 enhance tasks and of the toon tasks held in projectToon.task, both in state
     * 3, sent together with queryToonResult.
     */
    public final ArrayList<String> pendingIds4 = new ArrayList<>(6);
    /**
     * Gate for the timer task. A scan sets it to false when it starts, and it goes back to true
     * when the scan finds nothing to query or when a query callback or StatusCallback.notifyResult
     * runs. Ticks that land while it is false are skipped. It is volatile because the timer task
     * and the query callbacks both write it.
     */
    public volatile boolean ready = true;
    /**
     * Set together with scanTask once polling has started; startPolling checks the pair so that it
     * starts only one timer.
     */
    public Timer timer;
    public TimerTask scanTask;

    /**
     * Counts active enhance and de-scratch tasks across all projects and reports busy at five or
     * more. For example, three projects with an active enhance task, two of which also have an
     * active de-scratch task, give 3 + 2 = 5, so it returns true.
     */
    public final boolean isBusy() {
        int count = 0;
        for (Project project : projects) {
            StatusBase enhanceTask = project.enhanceServerTask;
            if (enhanceTask != null && enhanceTask.isActive()) {
                count++;
            }
            StatusBase enhanceDeScratchServerTask = project.enhanceDeScratchServerTask;
            if (enhanceDeScratchServerTask != null && enhanceDeScratchServerTask.isActive()) {
                count++;
            }
        }
        return count >= 5;
    }

    /**
     * 取消项目的云端任务
     */
    public final void cancelExpiredTask(Project project) {
        // Does nothing while server tasks are switched off, for a null project, or when the
        // project has no enhance task.
        if (!ScreenUtils.serverTaskEnabled) {
            return;
        }
        if (project == null) {
            return;
        }

        StatusBase enhanceTask = project.enhanceServerTask;
        if (enhanceTask == null) {
            return;
        }

        // Any type other than 1 cancels the enhance task itself. For type 1 the de-scratch task is
        // cancelled if there is one, and the enhance task otherwise. Each call sends only one
        // cancel request, so with type 1 and a de-scratch task the enhance task is not cancelled
        // here.
        int type = enhanceTask.type;
        if (type != 1) {
            ServerManager.SingletonHolder.instance.cancelTask(enhanceTask.name, type, new ProjectEnhanceCallback(project));
            return;
        }

        StatusBase enhanceDeScratchServerTask = project.enhanceDeScratchServerTask;
        if (enhanceDeScratchServerTask != null) {
            ServerManager.SingletonHolder.instance.cancelTask(enhanceDeScratchServerTask.name, enhanceDeScratchServerTask.type, new ProjectDeScratchCallback(project));
        } else {
            ServerManager.SingletonHolder.instance.cancelTask(enhanceTask.name, type, new ProjectFallbackCallback(project));
        }
    }

    /**
     * 提交项目的云端任务
     */
    public final synchronized boolean dispatchProjects(List<Project> needCommitList) {
        // Null or empty input commits nothing and returns false.
        if (needCommitList == null || needCommitList.isEmpty()) {
            return false;
        }

        // Passed through every dispatchTask call. dispatchTask only ever turns it to true, so a
        // single match with the session's pending result makes the whole call return true.
        boolean isHdCommit = false;
        for (int i = 0; i < needCommitList.size(); i++) {
            Project project = needCommitList.get(i);
            //图片增强
            StatusBase enhanceServerTask = project.enhanceServerTask;
            // Projects without an enhance task are skipped entirely, along with any de-scratch
            // task they hold. A de-scratch task is dispatched right after its enhance task, with
            // isDeEnhance set to true.
            if (enhanceServerTask != null) {
                isHdCommit = dispatchTask(isHdCommit, project, enhanceServerTask, false);

                //图片增强，去划痕
                StatusBase enhanceDeScratchServerTask = project.enhanceDeScratchServerTask;
                if (enhanceDeScratchServerTask != null) {
                    isHdCommit = dispatchTask(isHdCommit, project, enhanceDeScratchServerTask, true);
                }
            }
        }
        return isHdCommit;
    }

    /**
     * @return isHdCommit
     */
    public final boolean dispatchTask(boolean isHdCommit, Project project, StatusBase enhanceServerTask, boolean isDeEnhance) {
        // When the session holds a result for this exact task name, the result is applied here.
        // States 3, 7 and 8 take the session's result URL, move to 7 (download) and post a
        // selection event for the project. State 10 posts a ProjectSelection built from 3 instead.
        // Any match, whatever the state, makes the method return true.
        if (UserSession.hasPendingResult() && UserSession.taskId.equals(enhanceServerTask.name)) {
            switch (enhanceServerTask.state) {
                case 3:
                case 8:
                case 7:
                    enhanceServerTask.url = UserSession.resultUrl;
                    enhanceServerTask.state = 7;
                    EventBus.getDefault().post(new ProjectSelection(project));
                    break;
                case 10:
                    EventBus.getDefault().post(new ProjectSelection(3));
                    break;
            }
            isHdCommit = true;
        }
        // The runnable built for this task. It runs right away for a compliant project and is not
        // run here for a non-compliant one. Otherwise it runs directly when there is no curOrigin
        // image, or it is passed to CensorHelper.applyCensor wrapped in a GuardedRunnable.
        ServerTaskRunnable2 serverTaskRunnable2 = new ServerTaskRunnable2(this, enhanceServerTask, isDeEnhance, project, 0);
        // isCompliance and isNonCompliance are checked separately; a project for which both are
        // false goes down the curOrigin path.
        if (project.isCompliance()) {
            serverTaskRunnable2.run();
        } else if (!project.isNonCompliance()) {
            if (!TextUtils.isEmpty(project.curOrigin)) {
                // Label passed to the censor step, chosen by project type; it stays null for any
                // other type.
                String censorType = null;
                if (project.type == Project.TYPE_ENHANCE) {
                    censorType = "图片增强";
                } else if (project.type == Project.TYPE_COLORIZE) {
                    censorType = "黑白上色";
                } else if (project.type == Project.TYPE_TOON) {
                    censorType = "动漫图片";
                } else if (project.type == Project.TYPE_DESCRATCH) {
                    censorType = "去划痕";
                }
                String curOrigin = project.curOrigin;
                Bitmap bitmap = null;
                // The source image is decoded with a maximum size of 4096. A decode failure is
                // only printed, and a null bitmap is still passed to the censor call.
                try {
                    bitmap = BitmapUtil.decodeFileToMaxSize(curOrigin, 4096.0F);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Hands the censor call the label, the project, the bitmap, the wrapped runnable
                // and a no-op cleanup.
                CensorHelper.applyCensor(
                        censorType,
                        project,
                        bitmap,
                        new GuardedRunnable(serverTaskRunnable2, 2),
                        CleanupTask.noopCleanup,
                        butterknife.internal.a_2.l
                );
            } else {
                serverTaskRunnable2.run();
            }
        }
        return isHdCommit;
    }

    /**
     * ---------------- 处理TASK中的状态
     */
    public final void handleEnhance(Project project) {
        StatusBase enhanceServerTask = project.enhanceServerTask;
        // Enhance tasks go through the generic handleTask state machine; de-scratch and toon tasks
        // have handlers of their own.
        handleTask(project, enhanceServerTask);
    }


    /** handleEnhance under the name the edit screens call after changing the task's state. */
    public final void pollEnhanceStatus(Project project) {
        handleEnhance(project);
    }

    /**
     * 处理toon
     */
    public final void handleToon(Project project) {
        ProcessTask toonServerTask = project.getToonServerTask();
        handleToonTask(project, toonServerTask);
    }

    /**
     * 去划痕
     */
    public final void handleDeScratch(Project project) {
        // Entry point for the de-scratch task, and also the target of its own callbacks. Each
        // callback below changes the state and calls back in here, so one job walks 1 → 2 → 3 and
        // then, after polling, 7 → 8 or 9.
        if (!ScreenUtils.serverTaskEnabled) {
            return;
        }
        StatusBase enhanceDeScratchServerTask = project.enhanceDeScratchServerTask;
        if (enhanceDeScratchServerTask == null) {
            return;
        }

        // Registering the project lets the polling timer find the task once it reaches state 3.
        if (!projects.contains(project)) {
            projects.add(project);
        }
        // 持久化
        project.saveProjectInfo();
        // 1 上传，2 提交，3 轮询结果，7 下载结果，其余为结束状态
        switch (enhanceDeScratchServerTask.state) {
            // Upload step: marks the start time and uploads the image named by label. Success
            // stores the source URL in code and moves to 2; failure moves to 4.
            case 1:
                ProcessingStatReporter.markStart(enhanceDeScratchServerTask.message);
                ServerManager.SingletonHolder.instance.uploadImage(enhanceDeScratchServerTask.label, enhanceDeScratchServerTask.type, enhanceDeScratchServerTask.level, new ServerManager.UploadCallback() {
                    @Override
                    public void onUploaded(String sourceURL) {
                        long id = project.id;
                        enhanceDeScratchServerTask.code = sourceURL;
                        enhanceDeScratchServerTask.state = 2;
                        handleDeScratch(project);
                    }

                    @Override
                    public void onError() {
                        long id = project.id;
                        enhanceDeScratchServerTask.state = 4;
                        handleDeScratch(project);
                    }
                });
                break;
            // Commit step: records the upload time (reportStepTime for type 1, the legacy variant
            // for type 2, nothing for other types), posts a progress item and commits the uploaded
            // URL. This call passes true as the first flag, where handleTask passes false.
            case 2:
                if (enhanceDeScratchServerTask.type == 1) {
                    ProcessingStatReporter.reportStepTime(enhanceDeScratchServerTask.message, "上传时间");
                } else if (enhanceDeScratchServerTask.type == 2) {
                    ProcessingStatReporter.reportStepTimeLegacy(enhanceDeScratchServerTask.message, "上传时间");
                }
                EventBus.getDefault().post(new TimedItem(project.id, enhanceDeScratchServerTask, false));
                ServerManager.SingletonHolder.instance.commitTask(enhanceDeScratchServerTask.code, enhanceDeScratchServerTask.path, enhanceDeScratchServerTask.type, enhanceDeScratchServerTask.level, true, false, new ServerManager.CommitCallback() {
                    @Override
                    public void onCommitted(String taskId, int paintCost) {
                        long id = project.id;
                        enhanceDeScratchServerTask.name = taskId;
                        enhanceDeScratchServerTask.state = 3;
                        enhanceDeScratchServerTask.count = paintCost;
                        handleDeScratch(project);
                    }

                    @Override
                    public void onError() {
                        long id = project.id;
                        enhanceDeScratchServerTask.state = 5;
                        handleDeScratch(project);
                    }
                });
                break;
            // State 3 only makes sure the shared timer is running. The timer's query callbacks
            // then move the task to 7 or 6, or to 12 if the query itself fails.
            case 3:
                startPolling();
                break;
            // Download step: records the processing time and downloads the single result url into
            // the file path held in remark, split into directory and file name.
            case 7:
                if (enhanceDeScratchServerTask.type == 1) {
                    ProcessingStatReporter.reportStepTime(enhanceDeScratchServerTask.message, "处理时间");
                } else if (enhanceDeScratchServerTask.type == 2) {
                    ProcessingStatReporter.reportStepTimeLegacy(enhanceDeScratchServerTask.message, "处理时间");
                }
                EventBus.getDefault().post(new TimedItem(project.id, enhanceDeScratchServerTask, false));
                File curFile2 = new File(enhanceDeScratchServerTask.remark);
                DownloadManager.getInstance().enqueueDownload(enhanceDeScratchServerTask.url, curFile2.getParent(), curFile2.getName(), new DownloadManager.DownloadListener() {
                    @Override
                    public void onProgress(int p) {
                        // priority holds the last reported percent, so an event is posted only
                        // after progress rises by more than 8. Starting from 0, progress 5 posts
                        // nothing, 9 posts and stores 9, and the next post needs 18 or more.
                        if (p - enhanceDeScratchServerTask.priority > 8) {
                            enhanceDeScratchServerTask.priority = p;
                            Log.e("===server", "p:" + p);
                            EventBus.getDefault().post(new TimedItem(project.id, enhanceDeScratchServerTask, true));
                        }
                    }

                    @Override
                    public void onSuccess(String path) {
                        long id = project.id;
                        enhanceDeScratchServerTask.state = 8;
                        handleDeScratch(project);
                    }

                    @Override
                    public void onFailure2() {
                        long id = project.id;
                        enhanceDeScratchServerTask.state = 9;
                        handleDeScratch(project);
                    }
                });
                break;
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            // Every remaining state ends here. Tasks for which isPaused() is true set the finish
            // flag in preferences and report download and total time by type. Every ending then
            // posts a final item and passes its state and type to reportProcessFailure, success
            // state 8 included.
            case 12: {
                if (enhanceDeScratchServerTask.isPaused()) {
                    MmkvPrefs.putBoolean2("SP_SERVER_TASK_PROCESS_FINISH", true);
                    if (enhanceDeScratchServerTask.type == 1) {
                        ProcessingStatReporter.reportStepTime(enhanceDeScratchServerTask.message, "下载时间");
                        ProcessingStatReporter.reportTotalTime(enhanceDeScratchServerTask.message);
                    } else if (enhanceDeScratchServerTask.type == 2) {
                        ProcessingStatReporter.reportStepTimeLegacy(enhanceDeScratchServerTask.message, "下载时间");
                        ProcessingStatReporter.reportTotalTimeLegacy(enhanceDeScratchServerTask.message);
                    }
                }
                EventBus.getDefault().post(new TimedItem(project.id, enhanceDeScratchServerTask, false));
                ProcessingStatReporter.reportProcessFailure(enhanceDeScratchServerTask.state, enhanceDeScratchServerTask.type);
                break;
            }
        }
    }

    /**
     * Generic state machine, called with a project's enhance task. It uses the same states as
     * handleDeScratch, but it also stops for non-compliant projects and discards upload and commit
     * answers for a task that has reached 10.
     */
    public final void handleTask(Project project, StatusBase task) {
        if (!ScreenUtils.serverTaskEnabled) {
            return;
        }
        // A non-compliant project or a missing task returns before the project is registered or
        // saved.
        if (project.isNonCompliance() || task == null) {
            return;
        }

        if (!projects.contains(project)) {
            projects.add(project);
        }
        // 持久化
        project.saveProjectInfo();
        // 1 上传，2 提交，3 轮询结果，7 下载结果，其余为结束状态
        switch (task.state) {
            case 1:
                ProcessingStatReporter.markStart(task.message);
                // The callbacks below run later. State 10 set in the meantime means the task was
                // cancelled, so the upload result is discarded and the task is not moved on.
                ServerManager.SingletonHolder.instance.uploadImage(task.label, task.type, task.level, new ServerManager.UploadCallback() {
                    @Override
                    public void onUploaded(String sourceURL) {
                        long id = project.id;
                        if (task.state == 10) {
                            //被取消了
                            return;
                        }
                        task.code = sourceURL;
                        task.state = 2;
                        handleTask(project, task);
                    }

                    @Override
                    public void onError() {
                        long id = project.id;
                        task.state = 4;
                        handleTask(project, task);
                    }
                });
                break;
            case 2:
                if (task.type == 1) {
                    ProcessingStatReporter.reportStepTime(task.message, "上传时间");
                } else if (task.type == 2) {
                    ProcessingStatReporter.reportStepTimeLegacy(task.message, "上传时间");
                }
                EventBus.getDefault().post(new TimedItem(project.id, task, false));
                // Commit with both flags false. A reply that arrives after the task was set to 10
                // is ignored. Otherwise the reply stores the server task name and cost and moves
                // to 3, or moves to 5 on error.
                ServerManager.SingletonHolder.instance.commitTask(task.code, task.path, task.type, task.level, false, false, new ServerManager.CommitCallback() {
                    @Override
                    public void onCommitted(String taskId, int paintCost) {
                        long id = project.id;
                        if (task.state == 10) {
                            //被取消了
                            return;
                        }

                        task.name = taskId;
                        task.state = 3;
                        task.count = paintCost;
                        handleTask(project, task);
                    }

                    @Override
                    public void onError() {
                        long id = project.id;
                        task.state = 5;
                        handleTask(project, task);
                    }
                });
                break;
            case 3:
                startPolling();
                break;
            // Download step for results from any query kind. Type 1 and 4 answers leave several
            // URLs in tags, and type 2 and 3 answers leave one url, so tags win whenever they are
            // non-empty.
            case 7:
                if (task.type == 1) {
                    ProcessingStatReporter.reportStepTime(task.message, "处理时间");
                } else if (task.type == 2) {
                    ProcessingStatReporter.reportStepTimeLegacy(task.message, "处理时间");
                }
                EventBus.getDefault().post(new TimedItem(project.id, task, false));
                DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {
                    @Override
                    public void onProgress(int p) {
                        // Same throttle as the de-scratch download: an event is posted only after
                        // a rise of more than 8 points since the last one.
                        if (p - task.priority > 8) {
                            task.priority = p;
                            Log.e("===server", "p:" + p);
                            EventBus.getDefault().post(new TimedItem(project.id, task, true));
                        }
                    }

                    @Override
                    public void onSuccess(String path) {
                        long id = project.id;
                        task.state = 8;
                        handleTask(project, task);
                    }

                    @Override
                    public void onFailure2() {
                        long id = project.id;
                        int i = task.state;
                        task.state = 9;
                        handleTask(project, task);
                    }
                };
                // Both branches hand the URL array, the destination in remark and the listener to
                // FileUploadChain.uploadFiles; a lone url is wrapped in a one-element array.
                if (task.tags != null && task.tags.length > 0) {
                    FileUploadChain.uploadFiles(task.tags, task.remark, downloadListener);
                } else {
                    String[] urls = {task.url};
                    FileUploadChain.uploadFiles(urls, task.remark, downloadListener);
                }
                break;
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            // The class sets 4, 5, 6, 8, 9 and 12 after an upload failure, a commit failure, an
            // unsuccessful result, a finished download, a failed download and a failed status
            // query. 10 is the state the callbacks treat as cancelled. The handling matches the
            // ending branch of handleDeScratch.
            case 12: {
                if (task.isPaused()) {
                    MmkvPrefs.putBoolean2("SP_SERVER_TASK_PROCESS_FINISH", true);
                    if (task.type == 1) {
                        ProcessingStatReporter.reportStepTime(task.message, "下载时间");
                        ProcessingStatReporter.reportTotalTime(task.message);
                    } else if (task.type == 2) {
                        ProcessingStatReporter.reportStepTimeLegacy(task.message, "下载时间");
                        ProcessingStatReporter.reportTotalTimeLegacy(task.message);
                    }
                }
                EventBus.getDefault().post(new TimedItem(project.id, task, false));
                ProcessingStatReporter.reportProcessFailure(task.state, task.type);
                break;
            }
        }
    }

    /**
     * State machine for the toon task. Like handleTask, it ignores late upload and commit answers
     * for a task at 10. It converts the image itself before uploading and records step times only
     * in its ending branch.
     */
    public final void handleToonTask(Project project, ProcessTask toonServerTask) {
        if (!ScreenUtils.serverTaskEnabled) {
            return;
        }
        if (toonServerTask == null) {
            return;
        }

        if (!projects.contains(project)) {
            projects.add(project);
        }

        // 持久化
        project.saveProjectInfo();

        // 1 上传，2 提交，3 轮询结果，7 下载结果，其余为结束状态
        switch (toonServerTask.state) {
            // The upload is prepared here rather than through uploadImage. The label image is
            // converted by convertToJpeg, and an empty result or a missing file calls onError at
            // once, which moves the task to 4 and re-enters this method synchronously.
            case 1: {
                ServerManager serverManager = ServerManager.SingletonHolder.instance;
                String imagePath = toonServerTask.label;
                ServerManager.UploadCallback uploadCallback = new ServerManager.UploadCallback() {
                    @Override
                    public void onUploaded(String sourceURL) {
                        if (toonServerTask.state == 10) {
                            //被取消了
                            return;
                        }
                        toonServerTask.code = sourceURL;
                        toonServerTask.state = 2;
                        handleToonTask(project, toonServerTask);
                    }

                    @Override
                    public void onError() {
                        long id = project.id;
                        toonServerTask.state = 4;
                        handleToonTask(project, toonServerTask);
                    }
                };
                String uploadPath = serverManager.convertToJpeg(imagePath);
                if (TextUtils.isEmpty(uploadPath)) {
                    uploadCallback.onError();
                    break;
                }
                File file = new File(uploadPath);
                if (!file.exists()) {
                    uploadCallback.onError();
                    break;
                }
                // Runs the upload of the converted file through ServerManager.execute with a fixed
                // path string; the callback above then moves the task on.
                ServerManager.execute(new UploadRunnable(serverManager, "upload/tmp/raw/toonme", file, uploadCallback, 1));
                break;
            }
            // Commit step: sends the uploaded URL with count2. A reply after cancellation (10) is
            // dropped. Otherwise the task name is stored and the state moves to 3, or to 5 on
            // error. Unlike handleTask, no cost is stored.
            case 2:
                EventBus.getDefault().post(new TimedItem(project.id, toonServerTask, false));
                ServerManager.SingletonHolder.instance.commitToonTask(toonServerTask.code, toonServerTask.count2, new ServerManager.ToonCommitCallback() {
                    @Override
                    public void onTaskCommitted(String taskId) {
                        if (toonServerTask.state == 10) {
                            return;
                        }
                        toonServerTask.name = taskId;
                        toonServerTask.state = 3;
                        handleToonTask(project, toonServerTask);
                    }

                    @Override
                    public void onError() {
                        long id = project.id;
                        toonServerTask.state = 5;
                        handleToonTask(project, toonServerTask);
                    }
                });
                break;
            // Waits for the shared timer, whose type-4 batch includes this task's name.
            case 3:
                startPolling();
                break;
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12: {
                // Same ending as the other handlers: the finish flag and times are reported for
                // tasks for which isPaused() is true, then a final item is posted and the state is
                // reported.
                if (toonServerTask.isPaused()) {
                    MmkvPrefs.putBoolean2("SP_SERVER_TASK_PROCESS_FINISH", true);
                    if (toonServerTask.type == 1) {
                        ProcessingStatReporter.reportStepTime(toonServerTask.message, "下载时间");
                        ProcessingStatReporter.reportTotalTime(toonServerTask.message);
                    } else if (toonServerTask.type == 2) {
                        ProcessingStatReporter.reportStepTimeLegacy(toonServerTask.message, "下载时间");
                        ProcessingStatReporter.reportTotalTimeLegacy(toonServerTask.message);
                    }
                }
                EventBus.getDefault().post(new TimedItem(project.id, toonServerTask, false));
                ProcessingStatReporter.reportProcessFailure(toonServerTask.state, toonServerTask.type);
                break;
            }
            // Download step, reached after the toon query answer stores the result URLs in tags.
            // It uses the same throttle and download handoff as handleTask but reports no
            // processing time.
            case 7:
                EventBus.getDefault().post(new TimedItem(project.id, toonServerTask, false));
                DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {
                    @Override
                    public void onProgress(int progress) {
                        if (progress - toonServerTask.priority > 8) {
                            toonServerTask.priority = progress;
                            EventBus.getDefault().post(new TimedItem(project.id, toonServerTask, true));
                        }
                    }

                    @Override
                    public void onSuccess(String path) {
                        long id = project.id;
                        toonServerTask.state = 8;
                        handleToonTask(project, toonServerTask);
                    }

                    @Override
                    public void onFailure2() {
                        long id = project.id;
                        toonServerTask.state = 9;
                        handleToonTask(project, toonServerTask);
                    }
                };
                if (toonServerTask.tags != null && toonServerTask.tags.length > 0) {
                    FileUploadChain.uploadFiles(toonServerTask.tags, toonServerTask.remark, downloadListener);
                } else {
                    String[] urls = {toonServerTask.url};
                    FileUploadChain.uploadFiles(urls, toonServerTask.remark, downloadListener);
                }
                break;
        }
    }

    /**
     * ---------------- 启动轮询
     */
    public final void startPolling() {
        // Starts one shared Timer that runs its task every 2 seconds after a first wait of 2
        // seconds. Later calls from the handlers' state-3 branches return early while timer and
        // scanTask are set.
        if (!ScreenUtils.serverTaskEnabled) {
            return;
        }
        if (timer != null && scanTask != null) {
            return;
        }

        timer = new Timer();
        scanTask = new TimerTask() {
            @Override
            public void run() {
                // A tick that lands while the previous scan is still waiting on a query is
                // skipped.
                if (!ready) {
                    return;
                }
                ready = false;
                // With no projects, the gate is reopened and the scan waits for the next tick.
                if (projects.isEmpty()) {
                    ready = true;
                    return;
                }
                // The lists are shared fields reused by every tick, so they are emptied before
                // they are refilled.
                pendingIds1.clear();
                pendingIds2.clear();
                pendingIds3.clear();
                pendingIds4.clear();
                for (Project project : projects) {
                    StatusBase enhanceServerTask = project.enhanceServerTask;
                    // Only tasks in state 3 that already have a server task name are queried.
                    // Enhance tasks go to the list for their type, so an enhance task with a type
                    // outside 1–4 is not queried.
                    if (enhanceServerTask != null && enhanceServerTask.state == 3 && !TextUtils.isEmpty(enhanceServerTask.name)) {
                        if (enhanceServerTask.type == 1) {
                            pendingIds1.add(project.enhanceServerTask.name);
                        } else if (enhanceServerTask.type == 2) {
                            pendingIds2.add(project.enhanceServerTask.name);
                        } else if (enhanceServerTask.type == 3) {
                            pendingIds3.add(project.enhanceServerTask.name);
                        } else if (enhanceServerTask.type == 4) {
                            pendingIds4.add(project.enhanceServerTask.name);
                        }
                    }
                    StatusBase enhanceDeScratchServerTask = project.enhanceDeScratchServerTask;
                    // De-scratch tasks join the type-1 batch whatever their own type.
                    if (enhanceDeScratchServerTask != null && enhanceDeScratchServerTask.state == 3 && !TextUtils.isEmpty(enhanceDeScratchServerTask.name)) {
                        pendingIds1.add(project.enhanceDeScratchServerTask.name);
                    }
                    // The toon task is read from projectToon.task here, and it joins the type-4
                    // batch.
                    EnhanceTask projectToon = project.projectToon;
                    if (projectToon != null) {
                        StatusBase processTask = projectToon.task;
                        if (processTask != null && processTask.state == 3 && !TextUtils.isEmpty(processTask.name)) {
                            pendingIds4.add(processTask.name);
                        }
                    }
                }
                // Nothing to query: the gate is reopened at once, since no callback will run to do
                // it.
                if (pendingIds1.isEmpty() && pendingIds2.isEmpty() && pendingIds3.isEmpty() && pendingIds4.isEmpty()) {
                    ready = true;
                    return;
                }
                // Up to four queries can go out in one tick. Each callback sets ready back to true
                // on its own, so the first answer reopens the gate even while the others are still
                // outstanding.
                if (!pendingIds1.isEmpty()) {
                    ServerManager.SingletonHolder.instance.queryMultiResult(pendingIds1, new ServerManager.MultiResultCallback() {
                        @Override
                        public void onResult(Map<String, TaskResult2> map) {
                            // A null or empty map changes no task, so the tasks stay in 3 and are
                            // asked again on the next tick.
                            if (map != null && !map.isEmpty()) {
                                for (Project project : projects) {
                                    StatusBase enhanceServerTask = project.enhanceServerTask;
                                    // Matches are by task name, and tasks for which isFailed() is
                                    // true are left alone. resultCode -204 leaves the task in 3 to
                                    // be asked again. 100 with data stores all result URLs in tags
                                    // and moves to 7. Anything else moves to 6.
                                    if (enhanceServerTask != null && !enhanceServerTask.isFailed()) {
                                        TaskResult2 taskResult2 = map.get(enhanceServerTask.name);
                                        if (taskResult2 != null) {
                                            // This continue moves on to the next project, so that
                                            // project's de-scratch task is not checked in this
                                            // pass.
                                            if (taskResult2.resultCode == -204) {
                                                continue;
                                            }
                                            if (taskResult2.resultCode == 100 && taskResult2.data != null && taskResult2.data.length > 0) {
                                                enhanceServerTask.tags = taskResult2.data;
                                                enhanceServerTask.state = 7;
                                            } else {
                                                enhanceServerTask.state = 6;
                                            }
                                            handleTask(project, project.enhanceServerTask);
                                        }
                                    }
                                    StatusBase enhanceDeScratchServerTask = project.enhanceDeScratchServerTask;
                                    if (enhanceDeScratchServerTask != null && !enhanceDeScratchServerTask.isFailed()) {
                                        TaskResult2 taskResult2 = map.get(enhanceDeScratchServerTask.name);
                                        if (taskResult2 != null) {
                                            if (taskResult2.resultCode == -204) {
                                                continue;
                                            }
                                            // For a de-scratch task only the first URL of the
                                            // result is kept, in url, because handleDeScratch
                                            // downloads a single file.
                                            if (taskResult2.resultCode == 100) {
                                                if ((taskResult2.data != null && taskResult2.data.length > 0)) {
                                                    enhanceDeScratchServerTask.url = taskResult2.data[0];
                                                    enhanceDeScratchServerTask.state = 7;
                                                } else {
                                                    enhanceDeScratchServerTask.state = 6;
                                                }
                                            } else {
                                                enhanceDeScratchServerTask.state = 6;
                                            }
                                            handleDeScratch(project);
                                        }
                                    }
                                }
                            }
                            ready = true;
                        }

                        @Override
                        public void onError() {
                            // A failed query moves to 12 only the tasks this batch covered: type-1
                            // enhance tasks and de-scratch tasks in state 3 with a name.
                            for (Project project : projects) {
                                StatusBase enhanceServerTask = project.enhanceServerTask;
                                if (enhanceServerTask != null && enhanceServerTask.type == 1 && enhanceServerTask.state == 3 && !TextUtils.isEmpty(enhanceServerTask.name)) {
                                    enhanceServerTask.state = 12;
                                    handleTask(project, project.enhanceServerTask);
                                }
                                StatusBase enhanceDeScratchServerTask = project.enhanceDeScratchServerTask;
                                if (enhanceDeScratchServerTask != null && enhanceDeScratchServerTask.state == 3 && !TextUtils.isEmpty(enhanceDeScratchServerTask.name)) {
                                    enhanceDeScratchServerTask.state = 12;
                                    handleDeScratch(project);
                                }
                            }
                            ready = true;
                        }
                    });
                }
                if (!pendingIds2.isEmpty()) {
                    ServerManager.SingletonHolder.instance.queryResult(pendingIds2, 2, new ServerManager.ResultCallback() {
                        @Override
                        public void onResult(Map<String, TaskResult> map) {
                            if (map != null && !map.isEmpty()) {
                                for (Project project : projects) {
                                    StatusBase enhanceServerTask = project.enhanceServerTask;
                                    if (enhanceServerTask == null || enhanceServerTask.isFailed()) {
                                        continue;
                                    }
                                    TaskResult taskResult2 = map.get(enhanceServerTask.name);
                                    if (taskResult2 == null) {
                                        continue;
                                    }
                                    if (taskResult2.resultCode == -112) {
                                        continue;
                                    }
                                    // Type-2 answers carry a single URL as a string. -112 leaves
                                    // the task in 3; 100 with non-empty data moves it to 7 with
                                    // that url; anything else moves it to 6.
                                    if (taskResult2.resultCode == 100 && !TextUtils.isEmpty(taskResult2.data)) {
                                        enhanceServerTask.url = taskResult2.data;
                                        enhanceServerTask.state = 7;
                                    } else {
                                        enhanceServerTask.state = 6;
                                    }
                                    handleTask(project, project.enhanceServerTask);
                                }
                            }
                            ready = true;
                        }

                        @Override
                        public void onError() {
                            for (Project project : projects) {
                                StatusBase enhanceServerTask = project.enhanceServerTask;
                                // On error, only type-2 tasks waiting in state 3 with a name move
                                // to 12.
                                if (enhanceServerTask != null && enhanceServerTask.type == 2 && enhanceServerTask.state == 3 && !TextUtils.isEmpty(enhanceServerTask.name)) {
                                    enhanceServerTask.state = 12;
                                    handleTask(project, project.enhanceServerTask);
                                }
                            }
                            ready = true;
                        }
                    });
                }
                if (!pendingIds3.isEmpty()) {
                    // Same handling as the type-2 query, applied to type-3 tasks; on error only
                    // type-3 tasks in state 3 move to 12.
                    ServerManager.SingletonHolder.instance.queryResult(pendingIds3, 3, new ServerManager.ResultCallback() {
                        @Override
                        public void onResult(Map<String, TaskResult> map) {
                            if (map != null && !map.isEmpty()) {
                                for (Project project : projects) {
                                    StatusBase enhanceServerTask = project.enhanceServerTask;
                                    if (enhanceServerTask == null || enhanceServerTask.isFailed()) {
                                        continue;
                                    }
                                    TaskResult taskResult2 = map.get(enhanceServerTask.name);
                                    if (taskResult2 == null) {
                                        continue;
                                    }
                                    if (taskResult2.resultCode == -112) {
                                        continue;
                                    }
                                    if (taskResult2.resultCode == 100 && !TextUtils.isEmpty(taskResult2.data)) {
                                        enhanceServerTask.url = taskResult2.data;
                                        enhanceServerTask.state = 7;
                                    } else {
                                        enhanceServerTask.state = 6;
                                    }
                                    handleTask(project, project.enhanceServerTask);
                                }
                            }
                            ready = true;
                        }

                        @Override
                        public void onError() {
                            for (Project project : projects) {
                                StatusBase enhanceServerTask = project.enhanceServerTask;
                                if (enhanceServerTask != null && enhanceServerTask.type == 3 && enhanceServerTask.state == 3 && !TextUtils.isEmpty(enhanceServerTask.name)) {
                                    enhanceServerTask.state = 12;
                                    handleTask(project, project.enhanceServerTask);
                                }
                            }
                            ready = true;
                        }
                    });
                }

                if (!pendingIds4.isEmpty()) {
                    ServerManager.SingletonHolder.instance.queryToonResult(pendingIds4, new ServerManager.MultiResultCallback() {
                        @Override
                        public void onResult(Map<String, TaskResult2> taskResultMap) {
                            if (taskResultMap != null && !taskResultMap.isEmpty()) {
                                for (Project project : projects) {
                                    StatusBase enhanceServerTask = project.enhanceServerTask;
                                    // Type-4 enhance tasks and toon tasks share this batch. On
                                    // code 100 with data, both store all result URLs in tags and
                                    // move to 7; -112 is skipped; anything else moves to 6.
                                    if (enhanceServerTask != null && enhanceServerTask.type == 4 && !enhanceServerTask.isFailed()) {
                                        TaskResult2 enhanceResult = taskResultMap.get(enhanceServerTask.name);
                                        if (enhanceResult != null && enhanceResult.resultCode != -112) {
                                            if (enhanceResult.resultCode == 100 && enhanceResult.data != null && enhanceResult.data.length > 0) {
                                                enhanceServerTask.tags = enhanceResult.data;
                                                enhanceServerTask.state = 7;
                                            } else {
                                                enhanceServerTask.state = 6;
                                            }
                                            handleTask(project, enhanceServerTask);
                                        }
                                    }
                                    ProcessTask processTask = project.getToonServerTask();
                                    // The toon task is checked after the enhance task of the same
                                    // project; these continues only end that project's turn.
                                    if (processTask == null || processTask.isFailed()) {
                                        continue;
                                    }
                                    TaskResult2 taskResult2 = taskResultMap.get(processTask.name);
                                    if (taskResult2 == null) {
                                        continue;
                                    }
                                    if (taskResult2.resultCode == -112) {
                                        continue;
                                    }
                                    if (taskResult2.resultCode == 100 && taskResult2.data != null && taskResult2.data.length > 0) {
                                        processTask.tags = taskResult2.data;
                                        processTask.state = 7;
                                    } else {
                                        processTask.state = 6;
                                    }
                                    handleToonTask(project, processTask);
                                }
                            }
                            ready = true;
                        }

                        @Override
                        public void onError() {
                            for (Project project : projects) {
                                // Only toon tasks move to 12 here; type-4 enhance tasks in this
                                // batch stay in state 3.
                                if (project.projectToon == null) {
                                    continue;
                                }
                                ProcessTask processTask = project.getToonServerTask();
                                if (processTask != null && processTask.state == 3 && !TextUtils.isEmpty(processTask.name)) {
                                    processTask.state = 12;
                                    handleToonTask(project, processTask);
                                }
                            }
                            ready = true;
                        }
                    });
                }
            }
        };
        // Delay and period are both 2000 ms. Timer runs the scan on its own background thread, so
        // handlers called directly from the scan run on that thread.
        timer.schedule(scanTask, 2L * 1000, 2L * 1000);
    }

    /** A status query's callback: its answer (TaskRunnable3 kind 22) opens the poll gate again. */
    public static final class StatusCallback {
        public final ProjectTaskManager manager;

        public StatusCallback(ProjectTaskManager manager) {
            this.manager = manager;
        }

        /**
         * Reopens the poll gate without checking whether other queries from the same scan are
         * still waiting.
         */
        public final void notifyResult() {
            manager.ready = true;
        }
    }

    public static final class ProjectTaskManagerHolder {
        /**
         * Created by the holder's static initializer the first time the holder class is used; the
         * field is not final, so it can be reassigned.
         */
        public static ProjectTaskManager instance = new ProjectTaskManager();
    }

}
