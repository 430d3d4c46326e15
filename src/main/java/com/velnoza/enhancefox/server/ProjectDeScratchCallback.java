/*
 * Cancel callback that keeps the project whose de-scratch task is being cancelled.
 * cancelExpiredTask passes it when the enhance task has type 1 and a de-scratch task exists.
 */
package com.velnoza.enhancefox.server;

import com.velnoza.enhancefox.model.Project;

public final class ProjectDeScratchCallback implements ServerManager.CancelCallback{
    private final Project project;

    public ProjectDeScratchCallback(Project project) {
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
