package app.click;

import android.graphics.PorterDuffXfermode;

import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import editor.history.BitmapStep;
import editor.history.EditHistory;
import editor.history.EditStep;
import editor.history.MaskStep;
import editor.history.TouchStep;

/**
 * Replays and undoes touch steps on the removal panel. It keeps the per-op counters in step with
 * the history.
 */
public final class RemovalEventHandler{
    public final RemovalPanelControl panel;

    public RemovalEventHandler(RemovalPanelControl panel){ this.panel = panel; }

    public void onRecordApplied(Object e){
        TouchStep ts = (TouchStep)e;
        int op = ts.op;
        // Only ops 0, 1 and 2 are counted. Other ops are still switched to and restored.
        if(op == 0){
            this.panel.opCount0++;
        } else if(op == 1){
            this.panel.opCount1++;
        } else if(op == 2){
            this.panel.opCount2++;
        }
        RemovalPanelControl rp = this.panel;
        PorterDuffXfermode xf = RemovalPanelControl.UNMASK_XFERMODE;
        rp.switchOperation(op);
        // Both views are restored before the index range is updated and the panel refreshed.
        this.panel.maskView.restore(ts.maskState);
        this.panel.unmaskView.restore(ts.unmaskState);
        this.panel.maskView.update(ts.startIndex, ts.endIndex);
        this.panel.refresh();
    }

    public void onRecordReverted(Object e){
        TouchStep undone = (TouchStep)e;
        // Undo falls back to the initial state when the history is empty or holds no touch step.
        // Otherwise it returns to the op of the last remaining touch step.
        TouchStep top = this.panel.history.lastTouchStep();
        EditHistory h = this.panel.history;
        EditStep last = h.steps.empty() ? null : h.steps.peek();

        if(last == null || top == null){
            this.panel.restoreInitialState();
        } else {
            this.panel.switchOperation(top.op);
            if(last instanceof TouchStep){
                this.panel.maskView.restore(top.maskState);
                this.panel.unmaskView.restore(top.unmaskState);
                // The range redrawn runs from the undone step's end index to the remaining top
                // step's start index.
                this.panel.maskView.update(undone.endIndex, top.startIndex);
                this.panel.refresh();
            } else if(last instanceof BitmapStep || last instanceof MaskStep){
                this.panel.maskView.clear();
                this.panel.unmaskView.clear();
                this.panel.actionButton.setVisibility(0);
                this.panel.actionButton.setSelected(true);
                this.panel.refreshState(false, true);
            }
        }
        // The counter is decremented after the views are restored, mirroring the increment in
        // onRecordApplied.
        int op = undone.op;
        if(op == 0){
            this.panel.opCount0--;
        } else if(op == 1){
            this.panel.opCount1--;
        } else if(op == 2){
            this.panel.opCount2--;
        }
    }
}
