/*
 * Runs on the engine's Timer each tick to ask the server about committed tasks and feed the
 * answers back into the engine's state machine. A tick claims the engine's ready flag and collects
 * the names of pending tasks that are at state 3, are of type 1 and have a name. It sends those
 * names in one queryMultiResult call. The flag is released only when that answer or error arrives,
 * so a slow query makes later ticks return at once instead of overlapping.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;

import com.velnoza.enhancefox.server.response.TaskResult2;

import app.editor.StatusBase;

import java.util.Map;
import java.util.TimerTask;

public final class TaskPollTimerTask extends TimerTask {
    public final VideoPreServerEngine engine;

    public TaskPollTimerTask(VideoPreServerEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public final void run() {
        if (!engine.ready) {
            return;
        }

        engine.ready = false;

        // Nothing has been dispatched yet, so the flag is released and the next tick tries again.
        if (engine.pendingTasks.isEmpty()) {
            //no more task
            engine.ready = true;
            return;
        }
        // activeTasks is rebuilt from scratch on every tick.
        engine.activeTasks.clear();

        for (StatusBase ef : engine.pendingTasks) {
            if (ef != null && ef.state == 3
                    && !TextUtils.isEmpty(ef.name)) {
                if (ef.type == 1) {
                    engine.activeTasks.add(ef.name);
                }
            }
        }

        if (!engine.activeTasks.isEmpty()) {
            ServerManager.SingletonHolder.instance.queryMultiResult(engine.activeTasks,
                    new ServerManager.MultiResultCallback() {
                        @Override
                        public void onResult(Map<String, TaskResult2> resultMap) {
                            if (resultMap != null && !resultMap.isEmpty()) {
                                for (StatusBase task : engine.pendingTasks) {
                                    // Results are matched by name against every non-failed pending
                                    // task, not only the ones gathered this tick.
                                    if (task != null && !task.isFailed()) {
                                        TaskResult2 result = resultMap.get(task.name);
                                        if (result == null) {
                                            continue;
                                        }
                                        android.support.v4.media.session.BuilderAppends.appendAndLogError(android.support.v4.media.TextHelpers.startBuilder("onServerTaskEvent: ")
                                                .append(result.resultCode).append(" "), task.state, "VideoPreServerEngine");

                                        int resultCode = result.resultCode;

                                        // A -204 code leaves the task at state 3 without
                                        // dispatching it, so the next tick asks about it again.
                                        if (resultCode == -204) {
                                            continue;
                                        }
                                        String[] data = result.data;

                                        // Success needs code 100 and at least one path; the paths
                                        // go into task.tags for the transfer at state 7. Any other
                                        // code, or 100 with empty data, moves the task to state 6.
                                        if (resultCode == 100 && data != null && data.length > 0) {
                                            task.tags = data;
                                            task.state = 7;
                                        } else {
                                            task.state = 6;
                                        }
                                        engine.dispatchTask(task);
                                    }
                                }
                            }
                            // The flag is released only after every result has been dispatched.
                            engine.ready = true;
                        }

                        @Override
                        public void onError() {
                            engine.ready = true;
                        }
                    });
        } else {
            // nothing to poll this round; allow the next tick to check again
            engine.ready = true;
        }
    }
}
