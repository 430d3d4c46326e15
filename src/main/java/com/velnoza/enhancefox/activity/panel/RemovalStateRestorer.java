package com.velnoza.enhancefox.activity.panel;

import android.graphics.BitmapFactory;

import app.listeners.TaskRunnable3;
import app.listeners.TaskRunner2;
import util.BitmapUtil;
import app.util3.ToastUtil;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.RetouchActivityCallback;

import editor.history.BitmapStep;
import editor.history.EditHistory;
import editor.history.EditStep;
import editor.history.MaskStep;

/**
 * Undo and redo handling for MaskStep entries; the step's mode picks which layer (brush, lasso or
 * mask) is reloaded.
 */
public final class RemovalStateRestorer {
    public final RemovalPanelControl panel;

    public void redo(Object stateHolder) {
        MaskStep redo = (MaskStep) stateHolder;
        panel.stepCount++;
        panel.modeIndex = redo.modeIndex;
        panel.setControlsEnabled(false, true);
        // currentBitmap is recycled before the branch; on a null path the method returns after the
        // toast, so no render is requested and the toggle keeps its state.
        BitmapUtil.recycleBitmap(panel.currentBitmap);
        // Java's % keeps the sign, so abs maps any modeIndex to 0 brush, 1 lasso or 2 mask, e.g. 4
        // gives 1 and -5 gives 2.
        int sourceType = Math.abs(redo.modeIndex % 3);
        if (sourceType != 0) {
            if (sourceType != 1) {
                if (sourceType == 2) {
                    BitmapUtil.recycleBitmap(panel.maskBitmap);
                    panel.maskPath = redo.maskPath;
                    if (panel.maskPath == null) {
                        panel.maskBitmap = null;
                        ToastUtil.showToastResId(R.string.error);
                        return;
                    } else {
                        panel.maskBitmap = BitmapFactory.decodeFile(
                                panel.maskPath);
                        // A mutable copy is shown so edits leave the cached mask bitmap untouched;
                        // the lasso and brush branches do the same.
                        panel.currentBitmap = panel.maskBitmap.copy(
                                panel.maskBitmap.getConfig(), true);
                    }

                }
            } else {
                BitmapUtil.recycleBitmap(panel.lassoBitmap);
                panel.lassoPath = redo.lassoPath;
                if (panel.lassoPath == null) {
                    panel.lassoBitmap = null;
                    ToastUtil.showToastResId(R.string.error);
                    return;
                } else {
                    panel.lassoBitmap = BitmapFactory.decodeFile(
                            panel.lassoPath);
                    panel.currentBitmap = panel.lassoBitmap.copy(
                            panel.lassoBitmap.getConfig(), true);
                }
            }

        } else {
            BitmapUtil.recycleBitmap(panel.brushBitmap);
            panel.brushPath = redo.brushPath;
            if (panel.brushPath == null) {
                panel.brushBitmap = null;
                ToastUtil.showToastResId(R.string.error);
                return;
            } else {
                panel.brushBitmap = BitmapFactory.decodeFile(
                        panel.brushPath);
                panel.currentBitmap = panel.brushBitmap.copy(
                        panel.brushBitmap.getConfig(), true);
            }
        }
        RemovalPanelControl.StateListener stateListener = panel.callback;
        if (stateListener != null) {
            Runnable toRunRightNow = new TaskRunnable3(this, 15);
            ((RetouchActivityCallback) stateListener).requestRender(toRunRightNow, true);
        }
        panel.toggleView.setSelected(true);
    }

    /**
     * stateHolder must be a MaskStep; the undo stack is only peeked, never popped, here.
     */
    public void undo(Object stateHolder) {
        MaskStep undo = (MaskStep) stateHolder;
        panel.stepCount--;
        EditStep top = null;

        EditHistory editHistory = panel.history;
        if (editHistory.undoStack.empty()) {
            top = null;
        } else {
            top = editHistory.undoStack.peek();
        }
        panel.setControlsEnabled(false, true);
        // Bitmaps change only when the top of the undo stack is a BitmapStep; otherwise only a
        // render is requested and the toggle is set.
        if (top == null || !(top instanceof BitmapStep)) {
        } else {
            BitmapStep bitmapStep = (BitmapStep) top;
            panel.modeIndex = bitmapStep.modeIndex;
            BitmapUtil.recycleBitmap(panel.currentBitmap);
            // The branch is chosen by the undone step's mode, while modeIndex comes from the
            // BitmapStep beneath it.
            int sourceType = Math.abs(undo.modeIndex % 3);
            if (sourceType != 0) {
                if (sourceType != 1) {
                    // Each branch reloads its own layer from the BitmapStep but shows a different
                    // one: undoing mask shows lasso, lasso shows brush, and brush shows mask.
                    if (sourceType == 2) {
                        BitmapUtil.recycleBitmap(panel.maskBitmap);
                        panel.maskPath = bitmapStep.maskPath;
                        if (panel.maskPath != null) {
                            panel.maskBitmap = BitmapFactory.decodeFile(
                                    panel.maskPath);
                        } else {
                            panel.maskBitmap = null;
                        }

                        // A cached bitmap is reused when live and decoded again from its path only
                        // after recycling.
                        if (panel.lassoBitmap == null || panel.lassoBitmap.isRecycled()) {
                            if (panel.lassoPath != null) {
                                panel.lassoBitmap = BitmapFactory.decodeFile(
                                        panel.lassoPath);
                            }
                        }
                        panel.currentBitmap = panel.lassoBitmap.copy(
                                panel.lassoBitmap.getConfig(), true);
                    }
                } else {
                    BitmapUtil.recycleBitmap(panel.lassoBitmap);
                    panel.lassoPath = bitmapStep.lassoPath;
                    if (panel.lassoPath != null) {
                        panel.lassoBitmap = BitmapFactory.decodeFile(panel.lassoPath);
                    } else {
                        panel.lassoBitmap = null;
                    }
                    if (panel.brushBitmap == null || panel.brushBitmap.isRecycled()) {
                        if (panel.brushPath != null) {
                            panel.brushBitmap = BitmapFactory.decodeFile(
                                    panel.brushPath);
                        }
                    }
                    panel.currentBitmap = panel.brushBitmap.copy(
                            panel.brushBitmap.getConfig(), true);
                }

            } else {
                BitmapUtil.recycleBitmap(panel.brushBitmap);
                panel.brushPath = bitmapStep.brushPath;
                if (panel.brushPath != null) {
                    panel.brushBitmap = BitmapFactory.decodeFile(panel.brushPath);
                } else {
                    panel.brushBitmap = null;
                }
                if (panel.maskBitmap == null || panel.maskBitmap.isRecycled()) {
                    if (panel.maskPath != null) {
                        panel.maskBitmap = BitmapFactory.decodeFile(
                                panel.maskPath);
                    }
                }
                panel.currentBitmap = panel.maskBitmap.copy(
                        panel.maskBitmap.getConfig(), true);
            }

        }
        RemovalPanelControl.StateListener stateListener = panel.callback;
        if (stateListener != null) {
            Runnable toRunRightNow = new TaskRunner2(this, 12);
            ((RetouchActivityCallback) stateListener).requestRender(toRunRightNow, true);
        }
        // Unlike redo, which always selects the toggle, undo restores the selection saved in the
        // step.
        panel.toggleView.setSelected(undo.selected);
    }

    public RemovalStateRestorer(RemovalPanelControl removalPanelControl) {
        panel = removalPanelControl;
    }
}
