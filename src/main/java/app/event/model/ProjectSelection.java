/*
 * Pairs an int type with a Project; the Project constructor fixes type to 1, while the int
 * constructor leaves project null.
 */
package app.event.model;

import com.velnoza.enhancefox.model.Project;

public final class ProjectSelection {
    public int type;

    public Project project;

    public ProjectSelection(int type) {
        this.type = type;
    }

    public ProjectSelection(Project project) {
        this.type = 1;
        this.project = project;
    }
}
