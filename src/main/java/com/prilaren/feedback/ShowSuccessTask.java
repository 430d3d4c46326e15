/*
 * Shows the result of a successful submit on the UI thread. It hides the loading view, sets
 * SHOW_REFUND_ENTRY and clears REFUND_HISTORY in the "SP_NAME" preferences that saveDraft also
 * writes, then opens a confirmation dialog with a SuccessDialogListener.
 */
package com.prilaren.feedback;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltetec.moledetect.R;

import app.feedback.ui.SingleAskView;

public final class ShowSuccessTask implements Runnable {
    public final SubmitCallback submitCallback;

    public ShowSuccessTask(SubmitCallback submitCallback) {
        this.submitCallback = submitCallback;
    }

    @Override
    public void run() {
        RefundFormActivity.dismissDialog(submitCallback.activity);
        if (submitCallback.activity.prefs == null) {
            submitCallback.activity.prefs = submitCallback.activity.getSharedPreferences("SP_NAME", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = submitCallback.activity.prefs.edit();
        editor.putBoolean("SHOW_REFUND_ENTRY", true);
        editor.putBoolean("REFUND_HISTORY", false);
        editor.apply();
        SingleAskView ask = new SingleAskView(submitCallback.activity, submitCallback.activity.rootView);
        ask.show(submitCallback.activity.getString(R.string.ask_2_title), submitCallback.activity.getString(R.string.ask_2_sure), new SuccessDialogListener(this));
    }
}
