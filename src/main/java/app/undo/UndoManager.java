package app.undo;

import thread.HandlerHolder;

import java.util.Stack;

import app.listeners.CompositeToolbarListener;

/**
 * save Ops in this class
 */
public final class UndoManager {

    public Stack<BaseOp> undoStack = new Stack<BaseOp>(), redoStack = new Stack<BaseOp>();

    public UndoListener listener;


    /**
     * push one op to undoOps and clear the redo stack
     *
     * @param op operation
     */
    public final void push(BaseOp op) {
        HandlerHolder.checkMainThread();

        // An op equal to one already on the stack is dropped, and the redo stack is then left as
        // it was.
        if (undoStack.contains(op)) {
            return;
        }
        undoStack.push(op);
        redoStack.clear();

        UndoListener listener = this.listener;

        // The cast requires the listener to be a CompositeToolbarListener; any other UndoListener
        // throws ClassCastException.
        if (listener != null) {
            ((CompositeToolbarListener)listener)
                    .updateSelection(!undoStack.empty(), !redoStack.empty());
        }
    }

    /**
     * notified when the stacks change, for updating ui
     */
    public interface UndoListener {

    }
}
