package com.applovin.impl.sdk;

import app.lifecycle.WarningDialogHelper;
import app.util3.ToastHelper;

/**
 * Shared tasks of the app, one instance per kind: the offline notice, the permission helper's
 * default (empty) callback and hiding the warning dialog.
 */
public final class a0_2 implements Runnable {

    private static final int NETWORK_TOAST = 0;
    private static final int NOTHING = 1;
    private static final int HIDE_WARNING = 2;

    /** A model photo is missing while offline: shows the "check your network" toast. */
    public static final a0_2 MISSING_MODEL_TOAST = new a0_2(NETWORK_TOAST);
    /** The pro-card token request failed: shows the "check your network" toast. */
    public static final a0_2 TOKEN_FAILED_TOAST = new a0_2(NETWORK_TOAST);
    /** Default permission-granted callback, until a caller sets its own. */
    public static final a0_2 DEFAULT_ON_GRANTED = new a0_2(NOTHING);
    /** Hides the warning dialog if it is showing. */
    public static final a0_2 HIDE_WARNING_DIALOG = new a0_2(HIDE_WARNING);

    private final int kind;

    private a0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case NETWORK_TOAST:
                ToastHelper.showNetworkToast();
                break;
            case HIDE_WARNING:
                if (WarningDialogHelper.dialog != null && WarningDialogHelper.dialog.isShowing()) {
                    WarningDialogHelper.dialog.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
