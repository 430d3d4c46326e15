/*
 * Replays bitmap-level history steps on a RemovalPanelControl for redo and undo. redo applies the
 * paths carried by the given BitmapStep directly. undo rebuilds the panel from what remains in the
 * panel's EditHistory: the newest BitmapStep, the newest type-3 MaskStep and the last touch step,
 * with the work bitmap loaded from the undone step's saved path. Both methods recycle the old work
 * bitmap before replacing it. They then ask the panel callback, which must be a
 * RetouchActivityCallback, to render.
 */
package com.velnoza.enhancefox.activity.panel;

import android.graphics.BitmapFactory;
import android.view.View;

import app.listeners.DispatchRunnable;
import app.listeners.UiTask;
import util.BitmapUtil;

import com.velnoza.enhancefox.activity.RetouchActivity.RetouchActivityCallback;

import editor.history.BitmapStep;
import editor.history.EditHistory;
import editor.history.EditStep;
import editor.history.MaskStep;
import editor.history.TouchStep;

public final class RemovalHistoryHandler {
    public final RemovalPanelControl panel;

    public void redo(Object stateHolder) {
        BitmapStep redo = (BitmapStep) stateHolder;
        panel.opCount++;
        panel.releaseBitmaps();
        this.panel.clearMasks();
        this.panel.updateEnabledState(false, true);
        panel.unMaskPath = redo.previewPath;
        panel.tempMaskPath = redo.resultPath;
        panel.jfaPath = redo.maskPath;
        this.panel.applyView.setVisibility(View.VISIBLE);
        this.panel.applyView.setSelected(true);
        // The old work bitmap is recycled before the decoded mask file replaces it, so no other
        // holder may keep using that bitmap.
        BitmapUtil.recycleBitmap(this.panel.workBitmap);
        this.panel.workBitmap = BitmapFactory.decodeFile(redo.maskPath);
        // Redo always returns the panel to step 0, whereas undo may set the step from a MaskStep
        // instead.
        panel.currentStep = 0;
        RemovalPanelControl.Callback stateListener = this.panel.callback;
        if (stateListener != null) {
            Runnable r = new UiTask(this, 15);
            ((RetouchActivityCallback) stateListener).requestRender(r, true);
        }
    }

    public void undo(Object stateHolder) {
        BitmapStep bitmapStep = null;
        BitmapStep undo = (BitmapStep) stateHolder;
        panel.opCount--;
        panel.releaseBitmaps();
        panel.updateEnabledState(true, true);
        EditHistory editHistory = panel.history;
        // Pops from the top until a BitmapStep is found, parking popped entries on tempStack; the
        // second loop pushes them back, so undoStack keeps its order. For example, bottom-to-top
        // [A:Bitmap, T, M] pops M, T, A, then pushes back A, T, M. Any entries already on
        // tempStack would also land on undoStack, so it must start empty.
        if (!editHistory.undoStack.empty()) {
            EditStep pop;
            while (true) {
                if (!editHistory.undoStack.empty()) {
                    pop = editHistory.undoStack.pop();
                    editHistory.tempStack.push(pop);
                    if (pop instanceof BitmapStep) {
                        bitmapStep = (BitmapStep) pop;
                        break;
                    }
                } else {
                    break;
                }
            }
            while (!editHistory.tempStack.empty()) {
                editHistory.undoStack.push(editHistory.tempStack.pop());
            }
        }

        MaskStep maskStep = null;

        EditHistory editHistory2 = panel.history;
        if (!editHistory2.undoStack.empty()) {
            EditStep pop;
            while (true) {
                if (!editHistory2.undoStack.empty()) {
                    pop = editHistory2.undoStack.pop();
                    editHistory2.tempStack.push(pop);
                    // Same scan and restore as above, but only a MaskStep whose type field is 3 is
                    // taken.
                    if (pop.type == 3 && pop instanceof MaskStep) {
                        maskStep = (MaskStep) pop;
                        break;
                    }
                } else {
                    break;
                }
            }
            while (!editHistory2.tempStack.empty()) {
                editHistory2.undoStack.push(editHistory2.tempStack.pop());
            }
        }

        TouchStep findTouchStep = panel.history.findLastTouchStep();
        // Reset first; it is overwritten below only when a matching MaskStep exists.
        panel.currentStep = 0;
        if (findTouchStep != null) {
            this.panel.brushMask.setStrokes(findTouchStep.touchesBefore);
            this.panel.maskOverlay.setStrokes(findTouchStep.touchesAfter);
            this.panel.brushMask.setOverlay(findTouchStep.beforeLabel, findTouchStep.afterLabel);
            panel.applyView.setVisibility(View.VISIBLE);
            panel.applyView.setSelected(false);
        }
        // If no BitmapStep remains in the history, the three paths keep their current values.
        if (bitmapStep != null) {
            panel.unMaskPath = bitmapStep.previewPath;
            panel.tempMaskPath = bitmapStep.resultPath;
            panel.jfaPath = bitmapStep.maskPath;
        }
        if (maskStep != null) {
            panel.maskPath = maskStep.afterPath;
            panel.lassoPath = maskStep.beforePath;
            panel.currentStep = maskStep.layer;
        }
        BitmapUtil.recycleBitmap(panel.workBitmap);
        // The work bitmap comes from the step being undone, not from the steps found above.
        panel.workBitmap = BitmapFactory.decodeFile(undo.savedPath);
        RemovalPanelControl.Callback stateListener = panel.callback;
        if (stateListener != null) {
            DispatchRunnable toCallBG = new DispatchRunnable(this, 17);
            ((RetouchActivityCallback) stateListener).requestRender(toCallBG, true);
        }
    }

    public RemovalHistoryHandler(RemovalPanelControl removalPanelControl) {
        panel = removalPanelControl;
    }
}
