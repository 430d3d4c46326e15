/*
 * Moves each pre-enhance server task, a StatusBase, through a numbered state machine. dispatchTask
 * acts on the task's state, and each async callback sets the next state and calls dispatchTask
 * again. State 1 uploads and moves to 2 with the returned url, or to 4 on error. State 2 commits
 * and moves to 3 with a task name, or to 5 on error. State 3 starts the shared TaskPollTimerTask,
 * which moves tasks to 7 or 6. State 7 transfers the result files and moves to 8, or to 9 on
 * failure. resumeTasks puts reloaded tasks back into this loop.
 */
package com.velnoza.enhancefox.server;

import android.util.Log;

import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;

import app.editor.StatusBase;
import app.event.model.SelectedItem;
import app.util3.DownloadManager;

import screen.ScreenUtils;

import events.EventDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 负责处理服务器任务 - 上传, 提交, 轮询, 下载
 */
public final class VideoPreServerEngine {

    public Timer timer;
    public TaskPollTimerTask pollTask;
    /**
     * Every dispatched task is kept here once; the poll timer scans this list on each tick.
     */
    public ArrayList<StatusBase> pendingTasks = new ArrayList<>();
    /**
     * Holds the names to query on the current tick; TaskPollTimerTask clears and refills it.
     */
    public ArrayList<String> activeTasks = new ArrayList<>(6);
    /**
     * TaskPollTimerTask uses this as a guard so that only one poll query is outstanding; true
     * means a tick may start a query.
     */
    public volatile boolean ready = true;

    /**
     * When set, the project is saved on every dispatch so that task states persist.
     */
    public Project project;

    public static final class VideoPreServerEngineHolder {
        public static VideoPreServerEngine instance = new VideoPreServerEngine();
    }

    /**
     * Each project must have a non-null projectVideoEnhance. For both of its tasks, a failed
     * transfer (9) retries from 7, state 12 returns to polling at 3, and a task at 2 that passes
     * the check starts over from upload at 1. Other states that pass the check are dispatched
     * unchanged.
     */
    public final synchronized void resumeTasks(List<Project> projects) {
        if (projects == null || projects.isEmpty()) {
            return;
        }
        for (int i = 0; i < projects.size(); i++) {
            Project project = projects.get(i);
            ProjectVideoEnhance video = project.projectVideoEnhance;
            StatusBase preTask1 = video.preVideoEnhanceServerTask1;
            StatusBase preTask2 = video.preVideoEnhanceServerTask2;
            if (preTask1 != null && (preTask1.isActive()
                    || preTask1.state == 9
                    || preTask1.state == 12)) {
                if (preTask1.state == 9) {
                    preTask1.state = 7;
                } else if (preTask1.state == 12) {
                    preTask1.state = 3;
                } else if (preTask1.state == 2) {
                    preTask1.state = 1;
                }
                dispatchTask(preTask1);
            }
            if (preTask2 != null && (preTask2.isActive()
                    || preTask2.state == 9
                    || preTask2.state == 12)) {
                if (preTask2.state == 9) {
                    preTask2.state = 7;
                } else if (preTask2.state == 12) {
                    preTask2.state = 3;
                } else if (preTask2.state == 2) {
                    preTask2.state = 1;
                }
                dispatchTask(preTask2);
            }
        }
    }

    public final void dispatchTask(final StatusBase task) {
        // With the server switched off, the task is neither recorded nor saved.
        if (!ScreenUtils.serverEnabled) {
            return;
        }

        // This keeps a single entry per task, even though every state change comes back through
        // here.
        if (!pendingTasks.contains(task)) {
            pendingTasks.add(task);
        }
        // Saving before the switch stores the state that the caller's callback has just set.
        if (project != null) {
            project.saveProjectInfo();
        }
        android.support.v4.media.session.BuilderAppends.appendAndLogError(android.support.v4.media.TextHelpers.startBuilder("onServerTaskEvent: "), task.state,
                "VideoPreServerEngine");
        switch (task.state) {
            case 1:
                ServerManager.SingletonHolder.instance.uploadImage(task.label,
                        task.type, task.level, new ServerManager.UploadCallback() {
                            @Override
                            public void onUploaded(String url) {
                                task.code = url;
                                task.state = 2;
                                dispatchTask(task);
                            }

                            @Override
                            public void onError() {
                                task.state = 4;
                                dispatchTask(task);
                            }
                        });
                break;
            // The commit uses the url that state 1 stored in task.code.
            case 2:
                EventDispatcher.getDefault().post(new SelectedItem(task, false));
                ServerManager.SingletonHolder.instance.commitTask(task.code,
                        task.path, task.type, task.level,
                        false, true, new ServerManager.CommitCallback() {
                            @Override
                            public void onError() {
                                task.state = 5;
                                dispatchTask(task);
                            }

                            @Override
                            public void onCommitted(String name, int count) {
                                task.name = name;
                                task.state = 3;
                                task.count = count;
                                dispatchTask(task);
                            }
                        });
                break;
            case 3:
                if (!ScreenUtils.serverEnabled) {
                    return;
                }
                // A single timer serves all tasks; later tasks that reach 3 are picked up by the
                // running poll through pendingTasks.
                if (timer != null && pollTask != null) {
                    return;
                }
                timer = new Timer();
                pollTask = new TaskPollTimerTask(this);
                // The first poll runs after 2 seconds, and then one runs every 2 seconds.
                timer.schedule(pollTask, 2000, 2000);
                break;
            // These are upload failure (4), commit failure (5), poll failure (6), transfer success
            // (8), transfer failure (9), and states 10 and 12; each only posts an event and
            // schedules nothing more.
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
                EventDispatcher.getDefault().post(new SelectedItem(task, false));
                break;
            case 7:
                EventDispatcher.getDefault().post(new SelectedItem(task, false));

                DownloadManager.DownloadListener listener = new DownloadManager.DownloadListener() {
                    @Override
                    public final void onSuccess(String path) {
                        task.state = 8;
                        dispatchTask(task);
                    }

                    @Override
                    public final void onProgress(int progress) {
                        // task.priority holds the last reported progress, and an event goes out
                        // only on a rise of more than 8. Starting from 0, progress 9 posts and
                        // stores 9, 17 is skipped because 17 - 9 = 8, and 18 posts.
                        if (progress - task.priority > 8) {
                            task.priority = progress;
                            Log.e("===server", "p:" + progress);
                            EventDispatcher.getDefault().post(new SelectedItem(task, true));
                        }
                    }

                    @Override
                    public final void onFailure2() {
                        String n = task.name;
                        task.state = 9;
                        dispatchTask(task);
                    }
                };

                // Prefers the result paths that the poll stored in task.tags, and falls back to
                // the single task.url when there are none.
                if (task.tags != null && task.tags.length > 0) {
                    FileUploadChain.uploadFiles(task.tags, task.remark, listener);
                } else {
                    FileUploadChain.uploadFiles(new String[]{task.url}, task.remark, listener);
                }
                break;
            default:
                break;
        }
    }

}
