/*
 * Runs on the UI thread, posted through runOnUiIfAlive by SubmitCallback. It hides the loading
 * view and shows a one-button dialog whose text depends on the error kind: network, parameter
 * construction or anything else. The dialog is shown with a null callback.
 */
package com.prilaren.feedback;

import com.weltetec.moledetect.R;

import app.feedback.ui.SingleAskView;

import api.SubmitError;

public final class ShowFailureTask implements Runnable {
    public final SubmitCallback submitCallback;
    public final SubmitError error;

    @Override
    public void run() {
        RefundFormActivity.dismissDialog(submitCallback.activity);
        SingleAskView ask = new SingleAskView(submitCallback.activity, submitCallback.activity.rootView);
        if (error == SubmitError.NetwordError) {
            ask.show(submitCallback.activity.getString(R.string.network_error), submitCallback.activity.getString(R.string.ask_2_sure), null);
        } else if (error == SubmitError.ParameterConstructError) {
            ask.show(submitCallback.activity.getString(R.string.text_submit_failed_try_again), submitCallback.activity.getString(R.string.ask_2_sure), null);
        } else {
            ask.show(submitCallback.activity.getString(R.string.submit_failed), submitCallback.activity.getString(R.string.ask_2_sure), null);
        }
    }

    public ShowFailureTask(SubmitCallback submitCallback, SubmitError error) {
        this.submitCallback = submitCallback;
        this.error = error;
    }
}
