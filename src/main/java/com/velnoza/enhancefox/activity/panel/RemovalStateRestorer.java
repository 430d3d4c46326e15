/*
 * Redoes and undoes MaskStep history entries on a RemovalPanelControl, whose three layers (erase
 * via jfaPath, lasso and mask) each keep a file path and a decoded bitmap. The step's layer number
 * modulo 3 picks the layer. redo reloads that layer from the step and makes the work bitmap a
 * mutable copy of it. undo reloads the layer from the BitmapStep on top of the history and copies
 * the layer before it into the work bitmap. Where a layer is restored, the old work bitmap is
 * recycled only after its replacement exists, and the render request and apply toggle update
 * follow.
 */
package com.velnoza.enhancefox.activity.panel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.listeners.TaskRunnable3;
import app.listeners.TaskRunner2;
import util.BitmapUtil;
import app.util3.ToastUtil;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.RetouchActivity.RetouchActivityCallback;

import editor.history.BitmapStep;
import editor.history.EditHistory;
import editor.history.EditStep;
import editor.history.MaskStep;

public final class RemovalStateRestorer {
    public final RemovalPanelControl panel;

    public void redo(Object stateHolder) {
        MaskStep redo = (MaskStep) stateHolder;
        panel.opCount++;
        panel.currentStep = redo.layer;
        panel.updateEnabledState(false, true);
        // The old work bitmap is recycled once the branch has replaced it; on a null path the
        // method returns after the toast, so no render is requested and the toggle keeps its state.
        Bitmap previousWork = panel.workBitmap;
        // Java's % keeps the dividend's sign, so abs maps any layer to 0, 1 or 2. Layer 4 gives 1
        // (lasso), layer -5 gives -2 and then 2 (mask), and layer 6 gives 0 (erase).
        int sourceType = Math.abs(redo.layer % 3);
        if (sourceType != 0) {
            // Reaching here means sourceType is 2, so the check below always holds.
            if (sourceType != 1) {
                if (sourceType == 2) {
                    BitmapUtil.recycleBitmap(panel.maskBitmap);
                    panel.maskPath = redo.afterPath;
                    if (panel.maskPath == null) {
                        panel.maskBitmap = null;
                        ToastUtil.showToastResId(R.string.error);
                        return;
                    } else {
                        panel.maskBitmap = BitmapFactory.decodeFile(
                                panel.maskPath);
                        // copy with true yields a separate mutable bitmap, so recycling maskBitmap
                        // later leaves workBitmap intact.
                        panel.workBitmap = panel.maskBitmap.copy(
                                panel.maskBitmap.getConfig(), true);
                    }

                }
            } else {
                BitmapUtil.recycleBitmap(panel.lassoBitmap);
                panel.lassoPath = redo.beforePath;
                if (panel.lassoPath == null) {
                    panel.lassoBitmap = null;
                    ToastUtil.showToastResId(R.string.error);
                    return;
                } else {
                    panel.lassoBitmap = BitmapFactory.decodeFile(
                            panel.lassoPath);
                    panel.workBitmap = panel.lassoBitmap.copy(
                            panel.lassoBitmap.getConfig(), true);
                }
            }

        } else {
            BitmapUtil.recycleBitmap(panel.eraseBitmap);
            // The erase layer is driven by jfaPath, which is filled from the step's maskPath.
            panel.jfaPath = redo.maskPath;
            if (panel.jfaPath == null) {
                panel.eraseBitmap = null;
                ToastUtil.showToastResId(R.string.error);
                return;
            } else {
                panel.eraseBitmap = BitmapFactory.decodeFile(
                        panel.jfaPath);
                panel.workBitmap = panel.eraseBitmap.copy(
                        panel.eraseBitmap.getConfig(), true);
            }
        }
        BitmapUtil.recycleBitmap(previousWork);
        RemovalPanelControl.Callback stateListener = panel.callback;
        if (stateListener != null) {
            Runnable toRunRightNow = new TaskRunnable3(this, 15);
            ((RetouchActivityCallback) stateListener).requestRender(toRunRightNow, true);
        }
        // Reached only when a path was present; the null-path returns above skip this line.
        panel.applyView.setSelected(true);
    }

    public void undo(Object stateHolder) {
        MaskStep undo = (MaskStep) stateHolder;
        panel.opCount--;
        EditStep top = null;

        EditHistory editHistory = panel.history;
        if (editHistory.undoStack.empty()) {
            top = null;
        } else {
            // peek leaves the top entry on the stack; only its fields are read.
            top = editHistory.undoStack.peek();
        }
        panel.updateEnabledState(false, true);
        // When the top is missing or not a BitmapStep, no bitmap changes, and only the render
        // request and toggle below run.
        if (top == null || !(top instanceof BitmapStep)) {
        } else {
            BitmapStep bitmapStep = (BitmapStep) top;
            panel.currentStep = bitmapStep.layer;
            Bitmap previousWork = panel.workBitmap;
            // The branch follows the undone step's layer, while the paths come from the top
            // BitmapStep. Each branch reloads that layer and copies the previous layer into the
            // work bitmap: 2 copies lasso, 1 copies erase and 0 copies mask.
            int sourceType = Math.abs(undo.layer % 3);
            if (sourceType != 0) {
                if (sourceType != 1) {
                    if (sourceType == 2) {
                        BitmapUtil.recycleBitmap(panel.maskBitmap);
                        panel.maskPath = bitmapStep.afterPath;
                        if (panel.maskPath != null) {
                            panel.maskBitmap = BitmapFactory.decodeFile(
                                    panel.maskPath);
                        } else {
                            panel.maskBitmap = null;
                        }

                        // A null or recycled neighbouring layer is decoded again from its stored
                        // path before it is copied.
                        if (panel.lassoBitmap == null || panel.lassoBitmap.isRecycled()) {
                            if (panel.lassoPath != null) {
                                panel.lassoBitmap = BitmapFactory.decodeFile(
                                        panel.lassoPath);
                            }
                        }
                        // Only this branch stops with a toast when the source is still missing;
                        // that return leaves previousWork unrecycled and skips the render and the
                        // toggle.
                        if (panel.lassoBitmap == null) {
                            ToastUtil.showToastResId(R.string.error);
                            return;
                        }
                        panel.workBitmap = panel.lassoBitmap.copy(
                                panel.lassoBitmap.getConfig(), true);
                    }
                } else {
                    BitmapUtil.recycleBitmap(panel.lassoBitmap);
                    panel.lassoPath = bitmapStep.beforePath;
                    if (panel.lassoPath != null) {
                        panel.lassoBitmap = BitmapFactory.decodeFile(panel.lassoPath);
                    } else {
                        panel.lassoBitmap = null;
                    }
                    if (panel.eraseBitmap == null || panel.eraseBitmap.isRecycled()) {
                        if (panel.jfaPath != null) {
                            panel.eraseBitmap = BitmapFactory.decodeFile(
                                    panel.jfaPath);
                        }
                    }
                    panel.workBitmap = panel.eraseBitmap.copy(
                            panel.eraseBitmap.getConfig(), true);
                }

            } else {
                BitmapUtil.recycleBitmap(panel.eraseBitmap);
                panel.jfaPath = bitmapStep.maskPath;
                if (panel.jfaPath != null) {
                    panel.eraseBitmap = BitmapFactory.decodeFile(panel.jfaPath);
                } else {
                    panel.eraseBitmap = null;
                }
                if (panel.maskBitmap == null || panel.maskBitmap.isRecycled()) {
                    if (panel.maskPath != null) {
                        panel.maskBitmap = BitmapFactory.decodeFile(
                                panel.maskPath);
                    }
                }
                panel.workBitmap = panel.maskBitmap.copy(
                        panel.maskBitmap.getConfig(), true);
            }
            // Recycled only after workBitmap points at the new copy.
            BitmapUtil.recycleBitmap(previousWork);
        }
        RemovalPanelControl.Callback stateListener = panel.callback;
        if (stateListener != null) {
            Runnable toRunRightNow = new TaskRunner2(this, 12);
            ((RetouchActivityCallback) stateListener).requestRender(toRunRightNow, true);
        }
        // The toggle mirrors the undone step's enabled flag, whereas redo always selects it.
        panel.applyView.setSelected(undo.enabled);
    }

    public RemovalStateRestorer(RemovalPanelControl removalPanelControl) {
        panel = removalPanelControl;
    }
}
