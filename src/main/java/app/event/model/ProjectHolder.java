/*
 * Mutable wrapper around a single public Project reference, set by the constructor.
 */
package app.event.model;

import com.velnoza.enhancefox.model.Project;

public final class ProjectHolder {
    public Project project;

    public ProjectHolder(Project project) {
        this.project = project;
    }
}
