package app.listeners;

import android.view.View;

import app.reminder.FriendlyReminder;
import app.undo.UndoManager;
import com.velnoza.enhancefox.activity.CompositeEditActivity;

import java.util.ArrayList;

/**
 * Mode 0 clears the edits back to the original (the first composite item) and empties the undo
 * and redo history, mode 1 asks for the toon step behind its reminder, and any other mode
 * forwards the click to the activity.
 */
public final class CompositeClearClickListener implements View.OnClickListener {
    public final CompositeEditActivity activity;
    public final int mode;

    public CompositeClearClickListener(CompositeEditActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ArrayList<Integer> items = activity.projectComposite.stepIds;
                while (items.size() > 1) {
                    items.remove(items.size() - 1);
                }
                UndoManager undoManager = activity.undoRedoManager;
                if (undoManager != null) {
                    undoManager.undoStack.clear();
                    undoManager.redoStack.clear();
                    if (undoManager.listener != null) {
                        ((CompositeToolbarListener) undoManager.listener).updateSelection(false, false);
                    }
                }
                activity.refreshComparison();
                activity.saveProjectToManager();
                return;
            }
            case 1:
                FriendlyReminder.getInstance().showReminder(activity, 3, new CompositeEditRunnable3(activity, 1));
                return;
            default:
                activity.onViewClick(view);
        }
    }
}
