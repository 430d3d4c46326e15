/*
 * Click listener for the enhance editor's EditDialogHost that acts only while the host is active
 * and has a listener. Type 0 rebuilds the activity's working EnhanceParam from the current result,
 * or from the project when there is none, and reopens the panel for the current mode. Any other
 * type resets the enhancement: it restores the view, drops the current result and its bitmap,
 * clears the project's server flags and parameters, shows mode 2, saves, and starts an empty
 * undo/redo history.
 */
package app.click;

import android.view.View;

import analytics.AnalyticsHelper;

import util.BackgroundRunner;
import app.util3.BitmapUtil;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity.EnhanceEditCallback;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;

import history.HistoryEntry;
import history.HistoryManager;

import enhance.EnhanceController;

import java.util.Stack;

public final class ResetClickListener3 implements View.OnClickListener {
    public final int type;
    public final EditDialogHost owner;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                EditDialogHost dialogHost = this.owner;
                if (dialogHost.active) {
                    EditDialogHost.Listener listener = dialogHost.listener;
                    if (listener != null) {
                        EnhanceEditCallback callback = (EnhanceEditCallback) listener;
                        EnhanceEditActivity activity = callback.this$0;
                        Project resultProject = activity.curProject;
                        if (resultProject != null) {
                            activity.enhanceParam = new EnhanceParam(resultProject.serverParam);
                        } else {
                            activity.enhanceParam = new EnhanceParam(activity.project.serverParam);
                        }
                        AnalyticsHelper.sendEvent("\u4e3b\u9875_\u56fe\u7247\u589e\u5f3a_\u7f16\u8f91\u9875_\u8d85\u5206_\u8c03\u6574",
                                "4.4");
                        EnhanceEditActivity activity2 = callback.this$0;
                        activity2.getEditPanel(activity2.currentMode).showPanel();
                    }
                }
                return;
            }
            default: {
                EditDialogHost dialogHost2 = this.owner;
                if (dialogHost2.active) {
                    EditDialogHost.Listener listener = dialogHost2.listener;
                    if (listener != null) {
                        EnhanceEditCallback callback = (EnhanceEditCallback) listener;
                        callback.this$0.editView.setShowText(true);
                        // Both branches leave the view in contrast mode 1; the mode is only set
                        // when the view was in another one, and the second flag passed to
                        // setImageWithLabels differs between the two cases.
                        if (callback.this$0.editView.getContrastMode() == 1) {
                            callback.this$0.editView.setImageWithLabels(EnhanceController.getInstance().getOrBlankBitmap(), true, true, false);
                        } else {
                            callback.this$0.editView.setImageWithLabels(EnhanceController.getInstance().getOrBlankBitmap(), false, true, false);
                            callback.this$0.editView.setContrastMode(1);
                        }
                        // The view is refreshed, and the contrast toggle shown as off, only once
                        // the new image and mode are in place.
                        callback.this$0.editView.refresh();
                        callback.this$0.btnChangeContrast.setSelected(false);
                        // The bitmap is recycled before the field is cleared, so the activity
                        // keeps no reference to a recycled bitmap.
                        BitmapUtil.recycle(callback.this$0.curBitmap);
                        EnhanceEditActivity activity = callback.this$0;
                        activity.curProject = null;
                        activity.curBitmap = null;
                        Project project = activity.project;
                        // Every enhancement flag and result on the project is cleared, and
                        // serverParam is replaced with a new no-argument EnhanceParam, before the
                        // project is saved below.
                        project.isServerDeNoise = false;
                        project.curProject = null;
                        project.curServerResult = null;
                        project.isColorized = false;
                        project.isTooned = false;
                        project.isDescratched = false;
                        project.serverParam = new EnhanceParam();
                        EnhanceEditActivity activity1 = callback.this$0;
                        // The server result is shown again only after the flags are cleared, so it
                        // reflects the reset project.
                        activity1.switchMode(2, false, false);
                        // Saved after the reset, so the stored project no longer carries the
                        // cleared results.
                        callback.this$0.saveProject();
                        // start a fresh history; the old stacks are handed to a background task
                        HistoryManager history = HistoryManager.instance;
                        Stack<HistoryEntry> oldUndoStack = history.undoStack;
                        Stack<HistoryEntry> oldRedoStack = history.redoStack;
                        // The stacks are replaced with new ones rather than emptied, so the old
                        // ones are still intact when they are passed on below.
                        history.undoStack = new Stack<>();
                        history.redoStack = new Stack<>();
                        com.applovin.exoplayer2.i.n_2 stateListener = history.stateListener;
                        if (stateListener != null) {
                            // Both new stacks are empty, so w is passed false for both arguments.
                            stateListener.w(!history.undoStack.empty(), !history.redoStack.empty());
                        }
                        history.onHistoryChanged();
                        BackgroundRunner.execute(new com.applovin.exoplayer2.m.q_2(history, oldUndoStack, oldRedoStack, 6));
                    }
                }
                return;
            }
        }
    }

    public ResetClickListener3(EditDialogHost dialogHost, int i) {
        this.type = i;
        this.owner = dialogHost;
    }
}
