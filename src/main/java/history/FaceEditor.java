package history;

import com.applovin.exoplayer2.i.n_2;
import com.velnoza.enhancefox.model.Project;

import java.util.Stack;

import action.EditAction;
import app.editor.ColorParams;
import app.editor.EditParams;
import video.edit.EditEventHandler;

/**
 * Undo and redo of the video editor's face and body edits. Undo applies an action's updated
 * params (the state before the edit) and redo its changed params (the state after it), through
 * listener; callback hears whether undo and redo are available. The stacks are kept in the
 * project's video enhance record so that they survive reopening the project.
 */
public final class FaceEditor {
    public static final FaceEditor instance = new FaceEditor();

    public Stack<EditAction> undoStack = new Stack<>();
    public Stack<EditAction> redoStack = new Stack<>();
    public n_2 callback;
    public EditEventHandler listener;
    public Project project;

    /** Records an edit of face index: before is restored by undo, after by redo. */
    public final void recordStep(int index, EditParams before, EditParams after) {
        EditAction action = new EditAction();
        action.type = 0;
        action.index = index;
        action.updatedFaceParams = before;
        action.changedFaceParams = after;
        push(action);
    }

    /** Records an edit of body index: before is restored by undo, after by redo. */
    public final void recordBodyChange(int index, ColorParams before, ColorParams after) {
        EditAction action = new EditAction();
        action.type = 1;
        action.index = index;
        action.updatedBodyParams = before;
        action.changedBodyParams = after;
        push(action);
    }

    private void push(EditAction action) {
        undoStack.push(action);
        // A new edit ends the redo history.
        redoStack.clear();
        if (callback != null) {
            callback.w(!undoStack.empty(), !redoStack.empty());
        }
        notifyChanged();
    }

    /** Keeps the current stacks in the project. */
    public final void notifyChanged() {
        if (project != null && project.projectVideoEnhance != null) {
            project.projectVideoEnhance.undos = undoStack;
            project.projectVideoEnhance.redos = redoStack;
        }
    }
}
