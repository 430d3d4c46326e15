/*
 * Click listener for CompositeEditActivity whose action is fixed by the mode passed at
 * construction. Mode 0 undoes one step, mode 1 shows a reminder that carries a CompositeEditTask,
 * and any other mode forwards the click to the activity's onViewClick. Undo moves the top
 * operation from the undo stack onto the redo stack. It then tells the UndoManager's listener,
 * which is cast to CompositeToolbarListener, so a listener of any other type would throw
 * ClassCastException.
 */
package app.listeners;

import android.view.View;

import app.reminder.FriendlyReminder;
import app.undo.BaseOp;
import app.undo.CounterOp;
import app.undo.UndoManager;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import handler.HandlerHolder;

import java.util.ArrayList;
import java.util.Objects;

public final class CompositeEditClickListener2 implements View.OnClickListener {
    public final CompositeEditActivity activity;
    public final int mode;

    public CompositeEditClickListener2(CompositeEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                UndoManager undoManager = this.activity.undoRedoManager;
                if (undoManager != null) {
                    HandlerHolder.get();
                    HandlerHolder.get();
                    // With an empty undo stack the click does nothing and no redo entry is
                    // created.
                    if (!undoManager.undoStack.isEmpty()) {
                        BaseOp op = undoManager.undoStack.pop();
                        undoManager.redoStack.push(op);
                        UndoManager.UndoListener listener = undoManager.listener;
                        if (listener != null) {
                            CompositeToolbarListener toolbar = (CompositeToolbarListener) listener;
                            // Undoing a CounterOp also drops the last step id, but only while more
                            // than one id remains, so stepIds never falls below one entry. For
                            // example, [a, b, c] becomes [a, b], and then the comparison is
                            // refreshed and the project saved.
                            if (op instanceof CounterOp && toolbar.activity.projectComposite.stepIds.size() > 1) {
                                ArrayList items = toolbar.activity.projectComposite.stepIds;
                                items.remove(items.get(items.size() - 1));
                                toolbar.activity.refreshComparison();
                                toolbar.activity.saveProjectToManager();
                            }
                            // The flags are read after the pop and push. With a single operation
                            // on the undo stack, the toolbar therefore receives canUndo false and
                            // canRedo true.
                            UndoManager.UndoListener listener2 = undoManager.listener;
                            boolean canUndo = !undoManager.undoStack.empty();
                            boolean canRedo = !undoManager.redoStack.empty();
                            ((CompositeToolbarListener) listener2).updateSelection(canUndo, canRedo);
                        }
                    }
                }
                break;
            case 1:
                CompositeEditActivity activity = this.activity;
                int requestCode = CompositeEditActivity.sDialogRequestCode;
                Objects.requireNonNull(activity);
                // The CompositeEditTask (mode 1) is handed to the reminder rather than run here,
                // so FriendlyReminder decides when it runs.
                FriendlyReminder.getInstance().showReminder(activity, 2, new CompositeEditTask(activity, 1));
                break;
            default:
                CompositeEditActivity activity2 = this.activity;
                int reqCodeTwo = CompositeEditActivity.sDialogRequestCode;
                activity2.onViewClick(view);
        }
    }
}
