package history;

import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;

/**
 * One step of a project's server-edit history (its undo and redo stacks): the project as it was
 * after the step, and the path of the server result the step applied (null for none). status 1
 * means the step's params can be applied at once; primaryParam is the server param the step
 * applied, secondaryParam the one it replaced.
 */
public class HistoryEntry {
    public Project project;
    public String result;
    public int status;
    public EnhanceParam primaryParam;
    public EnhanceParam secondaryParam;
}
