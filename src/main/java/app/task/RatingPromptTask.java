/*
 * Chain step that may show a rating dialog once and then hands control on through a
 * DispatchRunnable callback. When the prompt is due, it stores the callback in the shared
 * ManagerState, records that the prompt was shown, and shows a StarRateDialog or a ScanDialog.
 * When it is not due, the callback runs at once.
 */
package app.task;

import android.content.Context;

import config.AppContext;

import com.velnoza.enhancefox.manager.ManagerHolder;
import com.velnoza.enhancefox.manager.ManagerState;
import com.velnoza.enhancefox.manager.RatingPromptListener;

import app.listeners.DispatchRunnable;

import app.util3.MmkvPrefs;

import chain.AudioPlayerTask;

import app.dialog2.ScanDialog;
import app.dialog2.StarRateDialog;

public final class RatingPromptTask extends AudioPlayerTask {
    public Context context;

    public RatingPromptTask(Context context) {
        super(2);
        this.context = context;
    }

    @Override
    public final void execute() {
        ManagerState state = ManagerState.Holder.INSTANCE;
        Context context = this.context;
        DispatchRunnable callback = new DispatchRunnable(this, 22);
        int openCount = MmkvPrefs.getInt2("KEY_NON_MOTIVATION_RATE_OPEN_APP", 0);
        boolean showPrompt = false;
        // The prompt is due only when rating is enabled, the shown flag is still false, the stored
        // open count is exactly 2, and rating_show_up is below 1.
        if (AppContext.rateEnabled && !MmkvPrefs.getBoolean2("KEY_NON_MOTIVATION_RATE_SHOWED", false) && openCount == 2) {
            // Only prompt while the rating dialog has not been shown yet
            if (MmkvPrefs.getInt2("rating_show_up", 0) < 1) {
                showPrompt = true;
            }
        }

        if (showPrompt) {
            // Here the callback is stored in state instead of run, so the chain goes on only once
            // something calls the pending callback.
            state.pendingCallback = callback;
            MmkvPrefs.putBoolean2("KEY_NON_MOTIVATION_RATE_SHOWED", true);
            if (AppContext.rateDialogType == 2) {
                // Each dialog is created the first time it is needed, kept in state, and reused on
                // later prompts.
                if (state.primaryTask == null) {
                    state.primaryTask = new StarRateDialog(context, new RatingPromptListener(state, context));
                }

                state.primaryTask.showAndTrack(false);
            } else {
                if (state.dialogManager == null) {
                    state.dialogManager = new ScanDialog(context, new ManagerHolder(context));
                }

                state.dialogManager.show();
            }
        } else {
            callback.run();
        }

    }
}
