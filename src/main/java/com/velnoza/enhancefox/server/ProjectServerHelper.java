package com.velnoza.enhancefox.server;

import com.velnoza.enhancefox.model.Project;

/** Server requests made for one project. */
public final class ProjectServerHelper {
    private ProjectServerHelper() {
    }

    /** A request's callback, holding the project it was made for (TaskRunnable3 kind 23 reads it). */
    public static class ProjectCallback {
        public final Project project;

        public ProjectCallback(Project project) {
            this.project = project;
        }
    }
}
