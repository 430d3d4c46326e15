/*
 * Cancel callback for a project's enhance task. cancelExpiredTask uses it when the enhance task
 * has type 1 and the project has no de-scratch task.
 */
package com.velnoza.enhancefox.server;

import com.velnoza.enhancefox.model.Project;

public final class ProjectFallbackCallback implements ServerManager.CancelCallback {
    private final Project project;

    public ProjectFallbackCallback(Project project) {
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
