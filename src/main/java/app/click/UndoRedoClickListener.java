/*
 * Handles two actions on the edit dialog host, picked by mode: mode 0 performs an undo on the
 * shared history manager, and any other value asks the enhance edit callback to run action 9.
 */
package app.click;

import android.view.View;

import com.applovin.exoplayer2.i.n_2;
import com.velnoza.enhancefox.activity.EnhanceEditActivity.EnhanceEditCallback;

import app.listeners.EnhanceServerParamHandler;

import history.HistoryManager;
import history.HistoryEntry;

public final class UndoRedoClickListener implements View.OnClickListener {
    public final int mode;
    public final EditDialogHost owner;

    public UndoRedoClickListener(EditDialogHost editDialogHost, int i) {
        mode = i;
        owner = editDialogHost;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                EditDialogHost editDialogHost = owner;
				// Undo runs only when the host is active, has a listener and has a non-empty undo
				// stack; otherwise the click does nothing.
				if (editDialogHost.active) {
					EditDialogHost.Listener listener = editDialogHost.listener;
					if (listener != null) {
						HistoryManager history = HistoryManager.instance;
						if (!(history.undoStack.empty())) {
							// The entry moves to the redo stack before it is applied, so the state
							// callback below sees both stacks up to date; after undoing the only
							// entry, it receives false for undo and true for redo.
							HistoryEntry entry = history.undoStack.pop();
							history.redoStack.push(entry);
							EnhanceServerParamHandler paramHandler = history.paramHandler;
							if (paramHandler != null) {
								paramHandler.applySecondaryParam(entry);
							}
							n_2 stateCallback = history.stateListener;
							if (stateCallback != null) {
								stateCallback.w(!(history.undoStack.empty()), !(history.redoStack.empty()));
							}
							history.onHistoryChanged();
						}
					}
				}
				return;
            }
            default: {
                EditDialogHost.Listener listener2 = owner.listener;
				if (listener2 != null) {
				    // The listener must be an EnhanceEditCallback, or this cast throws
				    // ClassCastException.
				    EnhanceEditCallback enhanceEditCallback = (EnhanceEditCallback) listener2;
				    enhanceEditCallback.onAction(9);
				}
				return;
            }
        }
    }
}
