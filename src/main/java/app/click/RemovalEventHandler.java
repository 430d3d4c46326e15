/*
 * Keeps a removal panel in step with its edit history. onRecordApplied replays a touch step onto
 * the panel, and onRecordReverted restores the view from the touch step now on top. Both take an
 * Object that must be a TouchStep. Both change one of three counters chosen by step index (0
 * brush, 1 lasso, 2 mask) in opposite directions, so an apply followed by its revert leaves the
 * counts unchanged.
 */
package app.click;

import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import editor.history.BitmapStep;
import editor.history.EditHistory;
import editor.history.EditStep;
import editor.history.MaskStep;
import editor.history.TouchStep;

public final class RemovalEventHandler{
    public final RemovalPanelControl panel;

    public RemovalEventHandler(RemovalPanelControl panel){ this.panel = panel; }

    public void onRecordApplied(Object e){
        TouchStep ts = (TouchStep)e;
        // An index outside 0 to 2 changes no counter but is still passed to selectMode.
        int op = ts.index;
        if(op == 0){
            this.panel.brushOps++;
        } else if(op == 1){
            this.panel.lassoOps++;
        } else if(op == 2){
            this.panel.maskOps++;
        }
        RemovalPanelControl rp = this.panel;
        PorterDuffXfermode xf = RemovalPanelControl.DST_OUT_MODE;
        rp.selectMode(op);
        // Brush strokes are restored from touchesBefore and overlay strokes from touchesAfter,
        // then the labels are set and the apply state is refreshed.
        this.panel.brushMask.setStrokes(ts.touchesBefore);
        this.panel.maskOverlay.setStrokes(ts.touchesAfter);
        this.panel.brushMask.setOverlay(ts.beforeLabel, ts.afterLabel);
        this.panel.refreshApplyState();
    }

    public void onRecordReverted(Object e){
        TouchStep undone = (TouchStep)e;
        TouchStep top = this.panel.history.findLastTouchStep();
        EditHistory h = this.panel.history;
        EditStep last = h.undoStack.empty() ? null : h.undoStack.peek();

        // An empty undo stack, or no touch step left in the history, resets the panel completely.
        if(last == null || top == null){
            this.panel.resetState();
        } else {
            this.panel.selectMode(top.index);
            if(last instanceof TouchStep){
                this.panel.brushMask.setStrokes(top.touchesBefore);
                this.panel.maskOverlay.setStrokes(top.touchesAfter);
                // The overlay shown runs from the remaining top step's saved before file to its
                // after file.
                this.panel.brushMask.setOverlay(top.beforeLabel, top.afterLabel);
                this.panel.refreshApplyState();
            } else if(last instanceof BitmapStep || last instanceof MaskStep){
                this.panel.brushMask.clearAll();
                this.panel.maskOverlay.clearAll();
                this.panel.applyView.setVisibility(View.VISIBLE);
                this.panel.applyView.setSelected(true);
                this.panel.updateEnabledState(false, true);
            }
        }
        // The counter goes down for the step that was undone, not for the top step that now
        // remains.
        int op = undone.index;
        if(op == 0){
            this.panel.brushOps--;
        } else if(op == 1){
            this.panel.lassoOps--;
        } else if(op == 2){
            this.panel.maskOps--;
        }
    }
}
