package app.listeners;

import com.velnoza.enhancefox.activity.CompositeEditActivity;

import app.undo.UndoManager;

/** Keeps the undo and redo buttons of the composite screen in step with the undo stacks. */
public final class CompositeToolbarListener implements UndoManager.UndoListener {
    public final CompositeEditActivity activity;

    public CompositeToolbarListener(CompositeEditActivity activity) {
        this.activity = activity;
    }

    /** A selected button shows that there is nothing to undo or redo. */
    public final void updateSelection(boolean canUndo, boolean canRedo) {
        activity.binding.ivUndo.setSelected(!canUndo);
        activity.binding.ivRedo.setSelected(!canRedo);
    }
}
