/*
 * Reports a failed refund upload. run dismisses the activity's dialog and shows a one-button
 * prompt. The message depends on the error: ResponseParseError gives the large-image text, and
 * every other error gives the network text.
 */
package feedback.ui;

import com.weltetec.moledetect.R;
import com.prilaren.feedback.RefundFormActivity;

import app.feedback.ui.SingleAskView;
import api.SubmitError;

public final class UploadErrorDialogTask implements Runnable {
    public final RefundFormActivity activity;
    public final SubmitError error;

    public UploadErrorDialogTask(RefundFormActivity refundFormActivity, SubmitError submitError) {
        this.activity = refundFormActivity;
        this.error = submitError;
    }

    @Override
    public void run() {
        RefundFormActivity.dismissDialog(this.activity);
        new SingleAskView(this.activity, this.activity.rootView).show(this.activity.getString(this.error == SubmitError.ResponseParseError ? R.string.text_upload_image_failed_for_big_image : R.string.text_submit_failed_for_network), this.activity.getString(R.string.ask_2_sure), null);
    }
}
