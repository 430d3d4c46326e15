package history;

import com.applovin.exoplayer2.i.n_2;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;

import java.util.Stack;

import app.listeners.EnhanceServerParamHandler;
import app.listeners.TaskRunner2;
import app.util3.ThreadUtil;

/**
 * Undo and redo of the photo editor's server edits. paramHandler applies a step's params,
 * stateListener hears whether undo and redo are available, and the stacks are kept in the
 * project and saved with it.
 */
public final class HistoryManager {
    public static final HistoryManager instance = new HistoryManager();

    public Stack<HistoryEntry> undoStack = new Stack<>();
    public Stack<HistoryEntry> redoStack = new Stack<>();
    public n_2 stateListener;
    public EnhanceServerParamHandler paramHandler;
    public Project project;

    /** Moves the last step to the redo stack and restores what it replaced. */
    public final void undo() {
        if (undoStack.empty()) {
            return;
        }
        HistoryEntry entry = undoStack.pop();
        redoStack.push(entry);
        if (paramHandler != null) {
            paramHandler.applySecondaryParam(entry);
        }
        if (stateListener != null) {
            stateListener.w(!undoStack.empty(), !redoStack.empty());
        }
        onHistoryChanged();
    }

    /** Moves the last undone step back to the undo stack and applies it again. */
    public final void redo() {
        if (redoStack.empty()) {
            return;
        }
        HistoryEntry entry = redoStack.pop();
        undoStack.push(entry);
        if (paramHandler != null) {
            paramHandler.applyPrimaryParam(entry);
        }
        if (stateListener != null) {
            stateListener.w(!undoStack.empty(), !redoStack.empty());
        }
        onHistoryChanged();
    }

    /**
     * Records a closed adjust-panel session as one step: before is the server param when the panel
     * opened, after the one it closed with (status 1: applied at once on undo and redo). Equal
     * params record nothing.
     */
    public final void reset(EnhanceParam before, EnhanceParam after) {
        if (before.isDefaultValue(after)) {
            return;
        }
        HistoryEntry entry = new HistoryEntry();
        entry.project = project;
        entry.status = 1;
        entry.primaryParam = after;
        entry.secondaryParam = before;
        undoStack.push(entry);
        redoStack.clear();
        if (stateListener != null) {
            stateListener.w(!undoStack.empty(), !redoStack.empty());
        }
        onHistoryChanged();
    }

    /** Keeps the current stacks in the project and saves it off the main thread. */
    public final void onHistoryChanged() {
        if (project != null) {
            project.undos = undoStack;
            project.redos = redoStack;
            ThreadUtil.runInBackground(new TaskRunner2(this, 16));
        }
    }
}
