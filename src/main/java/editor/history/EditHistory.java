/*
 * Keeps the editor's undo and redo stacks of EditStep records through one shared instance. add
 * pushes a new step and clears redo. undo and redo move the top step between the stacks, pass it
 * by its runtime type to one of three listeners, and report the new enabled states to
 * stateListener. The lookup methods scan the undo stack from its top, which holds the newest step,
 * and releaseBitmaps empties both stacks.
 */
package editor.history;

import com.applovin.exoplayer2.i.n_2;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.listener.HistoryListener;

import java.util.Stack;

import app.util3.BitmapUtil;

public final class EditHistory {
    public static EditHistory instance = new EditHistory();
    public Stack<EditStep> undoStack = new Stack<>();
    public Stack<EditStep> redoStack = new Stack<>();
    /**
     * Scratch stack for findLastTouchStep; it is empty again whenever that method returns.
     */
    public Stack<EditStep> tempStack = new Stack<>();
    /** Told about touch (paint) steps, bitmap (removal) steps and mask (alter) steps. */
    public HistoryListener<TouchStep> eventHandler;
    public HistoryListener<BitmapStep> historyHandler;
    public HistoryListener<MaskStep> stateRestorer;
    public StateListener stateListener;
    /** GL texture of the image the newest step shows. */
    public int textureId = -1;
    public n_2 dispatcher;
    public int limit;

    /**
     * Empties both stacks and recycles the before and after bitmaps of every bitmap step, mask
     * steps included; it does not call notifyState, so the listener keeps showing the old states.
     */
    public final void releaseBitmaps() {
        while (!undoStack.isEmpty()) {
            EditStep pop = undoStack.pop();
            if (!(pop == null || !(pop instanceof BitmapStep))) {
                BitmapStep bitmapStep = (BitmapStep) pop;
                BitmapUtil.recycleBitmap(bitmapStep.beforeBitmap);
                bitmapStep.beforeBitmap = null;
                BitmapUtil.recycleBitmap(bitmapStep.afterBitmap);
                bitmapStep.afterBitmap = null;
            }
        }
        while (!redoStack.isEmpty()) {
            EditStep pop2 = redoStack.pop();
            if (!(pop2 == null || !(pop2 instanceof BitmapStep))) {
                BitmapStep bitmapStep2 = (BitmapStep) pop2;
                BitmapUtil.recycleBitmap(bitmapStep2.beforeBitmap);
                bitmapStep2.beforeBitmap = null;
                BitmapUtil.recycleBitmap(bitmapStep2.afterBitmap);
                bitmapStep2.afterBitmap = null;
            }
        }
    }

    // Finds the most recent touch step without changing the undo stack's contents.
    public final TouchStep findLastTouchStep() {
        TouchStep touchStep = null;
        if (undoStack.empty()) {
            return null;
        }
        // Popped steps go onto tempStack in reverse order, so pushing them back below restores the
        // original order; with no touch step the whole stack is walked and null is returned.
        while (!undoStack.empty()) {
            EditStep pop = undoStack.pop();
            this.tempStack.push(pop);
            if (pop.type == 1 && (pop instanceof TouchStep)) {
                touchStep = (TouchStep) pop;
                break;
            }
        }
        while (!this.tempStack.empty()) {
            this.undoStack.push(this.tempStack.pop());
        }
        return touchStep;
    }

    /** Told whether undo and redo are possible after each change. */
    public interface StateListener {
        void onStateChanged(boolean undoEnabled, boolean redoEnabled);
    }

    public final EditStep getCurrentRecord() {
        return undoStack.empty() ? null : undoStack.peek();
    }

    /** The newest bitmap step (a removal or an alter). */
    public final BitmapStep getCurrentRemovalRecord() {
        // Index size - 1 is the stack's top, so the loop walks from newest to oldest.
        for (int i = undoStack.size() - 1; i >= 0; i--) {
            if (undoStack.get(i) instanceof BitmapStep) {
                return (BitmapStep) undoStack.get(i);
            }
        }
        return null;
    }

    /** The newest type 3 mask step (an alter). */
    public final MaskStep getCurrentAlterRecord() {
        for (int i = undoStack.size() - 1; i >= 0; i--) {
            EditStep step = undoStack.get(i);
            if (step.type == 3 && step instanceof MaskStep) {
                return (MaskStep) step;
            }
        }
        return null;
    }

    /** A new step empties the redo stack. */
    public final void add(EditStep step) {
        undoStack.push(step);
        redoStack.clear();
        notifyState();
    }

    /** False when there is nothing to undo. */
    public final boolean undo() {
        if (undoStack.empty()) {
            return false;
        }
        // The step moves to the redo stack even when no listener is set.
        EditStep step = undoStack.pop();
        redoStack.push(step);
        if (step instanceof TouchStep) {
            if (eventHandler != null) {
                eventHandler.onUndo((TouchStep) step);
            }
        } else if (step instanceof MaskStep) {
            if (stateRestorer != null) {
                stateRestorer.onUndo((MaskStep) step);
            }
        } else if (step instanceof BitmapStep && historyHandler != null) {
            historyHandler.onUndo((BitmapStep) step);
        }
        notifyState();
        return true;
    }

    /** False when there is nothing to redo. */
    public final boolean redo() {
        if (redoStack.empty()) {
            return false;
        }
        EditStep step = redoStack.pop();
        // Mirrors undo: the step returns to the undo stack before its listener is called, and the
        // same type order applies.
        undoStack.push(step);
        if (step instanceof TouchStep) {
            if (eventHandler != null) {
                eventHandler.onRedo((TouchStep) step);
            }
        } else if (step instanceof MaskStep) {
            if (stateRestorer != null) {
                stateRestorer.onRedo((MaskStep) step);
            }
        } else if (step instanceof BitmapStep && historyHandler != null) {
            historyHandler.onRedo((BitmapStep) step);
        }
        notifyState();
        return true;
    }

    public final void notifyState() {
        if (stateListener != null) {
            // For example, after the only step is undone this reports (false, true).
            stateListener.onStateChanged(!undoStack.empty(), !redoStack.empty());
        }
    }

    /**
     * Looks up both string resources through the application context and joins them, so ids
     * resolving to "A" and "B" give "A: B".
     */
    public final String formatLabel(int i, int i2) {
        return BaseApplication.appContext.getString(i) + ": " + BaseApplication.appContext.getString(i2);
    }
}
