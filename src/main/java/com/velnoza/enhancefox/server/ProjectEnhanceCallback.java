/*
 * Cancel callback holding the project whose enhance task is being cancelled. cancelExpiredTask
 * uses it whenever that enhance task's type is not 1.
 */
package com.velnoza.enhancefox.server;

import com.velnoza.enhancefox.model.Project;

/**
 * 取消任务的回调
 */
public final class ProjectEnhanceCallback implements ServerManager.CancelCallback {

    private final Project project;

    public ProjectEnhanceCallback(Project project) {
        this.project = project;
    }

    @Override
    public void onCancelled(String taskId) {
        long id = project.id;
    }

    @Override
    public void onError() {
        long id = project.id;
    }
}
