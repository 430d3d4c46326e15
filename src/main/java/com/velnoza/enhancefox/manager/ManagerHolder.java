/*
 * Pairs a Context with the shared ManagerState singleton as a ScanDialog listener; it declares no
 * listener methods of its own.
 */
package com.velnoza.enhancefox.manager;

import android.content.Context;

import app.dialog2.ScanDialog;

public final class ManagerHolder implements ScanDialog.ScanListener {
    public final ManagerState manager;
    public final Context context;

    public ManagerHolder(Context context) {
        this.manager = ManagerState.Holder.INSTANCE;
        this.context = context;
    }

}
