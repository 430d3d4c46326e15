/*
 * Dialog callback that ShowSuccessTask hands to the success dialog, holding a reference back to
 * that task.
 */
package com.prilaren.feedback;

import app.feedback.ui.SingleAskView;

public final class SuccessDialogListener implements SingleAskView.SingleAskCallback {
    public final ShowSuccessTask showSuccessTask;

    public SuccessDialogListener(ShowSuccessTask showSuccessTask) {
        this.showSuccessTask = showSuccessTask;
    }
}
