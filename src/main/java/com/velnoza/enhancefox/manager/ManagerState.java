/*
 * Holds the scan dialog, three star-rating dialogs and one pending Runnable in a single instance.
 * The Holder class creates that instance on first access to Holder.INSTANCE. RatingPromptListener
 * runs the pending callback through runPendingCallback.
 */
package com.velnoza.enhancefox.manager;

import app.dialog2.ScanDialog;
import app.dialog2.StarRateDialog;

public final class ManagerState {
    public ScanDialog dialogManager;
    public StarRateDialog primaryTask;
    public StarRateDialog secondaryTask;
    public StarRateDialog tertiaryTask;
    public Runnable pendingCallback;

    public static final class Holder {
        public static final ManagerState INSTANCE = new ManagerState();
    }

    /**
     * A null pendingCallback is skipped, so callers need not check it first.
     */
    public static void runPendingCallback(ManagerState state) {
        Runnable runnable = state.pendingCallback;
        if (runnable != null) {
            runnable.run();
        }
    }
}
