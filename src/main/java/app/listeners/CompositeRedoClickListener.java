package app.listeners;

import android.view.View;

import app.reminder.FriendlyReminder;
import app.undo.BaseOp;
import app.undo.CounterOp;
import app.undo.UndoManager;
import com.velnoza.enhancefox.activity.CompositeEditActivity;

/**
 * Mode 0 redoes (the reverse of CompositeEditClickListener2's undo), mode 1 asks for the
 * de-scratch step behind its reminder, and any other mode forwards the click to the activity.
 */
public final class CompositeRedoClickListener implements View.OnClickListener {
    public final CompositeEditActivity activity;
    public final int mode;

    public CompositeRedoClickListener(CompositeEditActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                UndoManager undoManager = this.activity.undoRedoManager;
                if (undoManager == null || undoManager.redoStack.isEmpty()) {
                    return;
                }
                BaseOp op = undoManager.redoStack.pop();
                undoManager.undoStack.push(op);
                // Redoing a counter op puts its item back, then refreshes and saves the project.
                if (op instanceof CounterOp) {
                    activity.projectComposite.stepIds.add(((CounterOp) op).value);
                    activity.refreshComparison();
                    activity.saveProjectToManager();
                }
                if (undoManager.listener != null) {
                    ((CompositeToolbarListener) undoManager.listener).updateSelection(!undoManager.undoStack.empty(), !undoManager.redoStack.empty());
                }
                return;
            }
            case 1:
                FriendlyReminder.getInstance().showReminder(activity, 4, new CompositeEditRunnable2(activity, 1));
                return;
            default:
                activity.onViewClick(view);
        }
    }
}
