/*
 * Tracks the upload of one deal picture, the first stage of a refund submission. Every callback
 * increments the shared counter and releases copySemaphore. A success records the returned URL and
 * copies the local file to its draft path. The first failure sets uploadFailed and reports it
 * once. When the count reaches dealPicPaths.size() with no failure, the callback either submits at
 * once or starts uploading the other pictures with RefundProcessUploadCallback.
 */
package feedback.ui;

import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.http.response.UploadResponse;

import api.SubmitError;
import feedback.FeedbackUploader;
import files.FileUtil;

import java.io.File;
import java.util.Map;

public final class RefundEvidenceUploadCallback implements FeedbackUploader.UploadListener {
    public final RefundFormActivity activity;
    /**
     * This counter is shared by every callback in the batch. It is held in a one-element array so
     * that all of them increment the same int.
     */
    public final int[] pendingCount;
    public final String path;

    public RefundEvidenceUploadCallback(RefundFormActivity activity, int[] counter, String path) {
        this.activity = activity;
        this.pendingCount = counter;
        this.path = path;
    }

    @Override
    public void onUploaded(UploadResponse response) {
        int[] counter = this.pendingCount;
        counter[0] = counter[0] + 1;
        if (response != null) {
            this.activity.dealPicUrls.add(response.imgUrl);
            FileUtil.copyFile(this.path, RefundFormActivity.getDraftImagePath(this.activity, response.imgUrl));
        } else if (!this.activity.uploadFailed) {
            this.activity.uploadFailed = true;
            RefundFormActivity.onUploadFailed(this.activity, SubmitError.ResponseParseError);
        }
        this.activity.copySemaphore.release();
        // Only the callback that brings the count up to the number of deal pictures continues; for
        // example, that is the third callback of three.
        if (this.pendingCount[0] == this.activity.dealPicPaths.size() && !this.activity.uploadFailed) {
            if (this.activity.otherPicPaths.size() == 0) {
                this.activity.submitRefund();
                return;
            }
            // All deal pictures are uploaded; now upload the other pictures one by one
            this.activity.otherPicUrls.clear();
            int[] otherCounter = new int[]{0};
            for (Map.Entry<Object, String> entry : this.activity.otherPicPaths.entrySet()) {
                try {
                    // Each upload of an other picture first takes a permit, which its callback
                    // releases, so copySemaphore limits how many run at once. A failure seen after
                    // acquiring ends the loop and releases the permit.
                    this.activity.copySemaphore.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (this.activity.uploadFailed) {
                    this.activity.copySemaphore.release();
                    return;
                }
                String compressed = FeedbackUploader.compressImage(this.activity, entry.getValue());
                FeedbackUploader.getInstance().upload(new File(compressed), new RefundProcessUploadCallback(this.activity, otherCounter, compressed));
            }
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
