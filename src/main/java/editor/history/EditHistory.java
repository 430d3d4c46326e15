package editor.history;

import com.applovin.exoplayer2.i.n_2;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.panel.RemovalHistoryHandler;
import com.velnoza.enhancefox.activity.panel.RemovalStateRestorer;

import java.util.Stack;

import app.util3.BitmapUtil;

import app.click.RemovalEventHandler;

public final class EditHistory {
    public static EditHistory instance = new EditHistory();
    public Stack<EditStep> undoStack = new Stack<>();
    public Stack<EditStep> redoStack = new Stack<>();
    public Stack<EditStep> tempStack = new Stack<>();
    public RemovalEventHandler eventHandler;
    public RemovalHistoryHandler historyHandler;
    public RemovalStateRestorer stateRestorer;
    public n_2 dispatcher;
    public int limit;

    /**
     * Empties both stacks and recycles the bitmaps held by bitmap steps. Null entries and other
     * step types are just dropped. Nulling the fields leaves no popped step pointing at a recycled
     * bitmap.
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
        // Pops until the newest type 1 TouchStep. The match is pushed to tempStack too, so it is
        // restored along with the rest.
        while (!undoStack.empty()) {
            EditStep pop = undoStack.pop();
            this.tempStack.push(pop);
            if (pop.type == 1 && (pop instanceof TouchStep)) {
                touchStep = (TouchStep) pop;
                break;
            }
        }
        // Each stack reverses the order once, so pushing everything back gives the undo stack its
        // original order.
        while (!this.tempStack.empty()) {
            this.undoStack.push(this.tempStack.pop());
        }
        return touchStep;
    }

    /**
     * Joins two string resources with ": ", for example "<first>: <second>".
     */
    public final String formatLabel(int i, int i2) {
        return BaseApplication.appContext.getString(i) + ": " + BaseApplication.appContext.getString(i2);
    }
}
