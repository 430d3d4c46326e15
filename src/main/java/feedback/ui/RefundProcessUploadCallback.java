/*
 * Tracks the upload of one other picture, the second stage after the deal pictures. Each callback
 * increments the shared counter and releases copySemaphore. A success records the URL and makes
 * the draft copy, and only the first failure is reported. When the count reaches
 * otherPicPaths.size() with no failure, the callback calls submitRefund.
 */
package feedback.ui;

import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.http.response.UploadResponse;

import api.SubmitError;
import feedback.FeedbackUploader;
import files.FileUtil;

public final class RefundProcessUploadCallback implements FeedbackUploader.UploadListener {
    public final RefundFormActivity activity;
    public final int[] pendingCount;
    public final String path;

    public RefundProcessUploadCallback(RefundFormActivity activity, int[] counter, String path) {
        this.activity = activity;
        this.pendingCount = counter;
        this.path = path;
    }

    @Override
    public void onUploaded(UploadResponse response) {
        int[] counter = this.pendingCount;
        counter[0] = counter[0] + 1;
        if (response != null) {
            this.activity.otherPicUrls.add(response.imgUrl);
            FileUtil.copyFile(this.path, RefundFormActivity.getDraftImagePath(this.activity, response.imgUrl));
        } else if (!this.activity.uploadFailed) {
            this.activity.uploadFailed = true;
            RefundFormActivity.onUploadFailed(this.activity, SubmitError.ResponseParseError);
        }
        this.activity.copySemaphore.release();
        // The counter starts at 0 in RefundEvidenceUploadCallback and is shared, so with two other
        // pictures the second success submits; onError never submits.
        if (this.pendingCount[0] == this.activity.otherPicPaths.size() && !this.activity.uploadFailed) {
            this.activity.submitRefund();
        }
    }

    @Override
    public void onError(SubmitError error) {
        int[] counter = this.pendingCount;
        counter[0] = counter[0] + 1;
        if (!this.activity.uploadFailed) {
            this.activity.uploadFailed = true;
            RefundFormActivity.onUploadFailed(this.activity, error);
        }
        this.activity.copySemaphore.release();
    }
}
