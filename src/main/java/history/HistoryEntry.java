package history;

import com.velnoza.enhancefox.model.Project;

/**
 * One step of a project's server-edit history (its undo and redo stacks): the project as it was
 * after the step, and the path of the server result the step applied (null for none).
 */
public class HistoryEntry {
    public Project project;
    public String result;
}
