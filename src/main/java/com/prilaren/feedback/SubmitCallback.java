/*
 * Receives the outcome of submitRefund's request. Success deletes the compress directory and the
 * media directory into which onActivityResult copies picked images, then posts ShowSuccessTask;
 * failure posts ShowFailureTask. Both go through runOnUiIfAlive, so nothing is shown once the
 * activity is gone.
 */
package com.prilaren.feedback;

import java.io.File;

import feedback.FeedbackUploader;

import network.ApiClient;
import api.SubmitError;

import files.FileUtil;

public final class SubmitCallback implements ApiClient.Callback {
    public final RefundFormActivity activity;

    public SubmitCallback(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmitSuccess(String jsonStr) {
        File compressDir = new File(FeedbackUploader.getCompressDir(activity));
        if (compressDir.exists()) {
            FileUtil.deleteFile(compressDir);
        }
        File mediaDir = new File(FeedbackUploader.getMediaDir(activity));
        if (mediaDir.exists()) {
            FileUtil.deleteFile(mediaDir);
        }
        activity.runOnUiIfAlive(new ShowSuccessTask(this));
    }

    @Override
    public void onSubmitFailed(SubmitError error, String errorMsg) {
        // Only the error kind reaches the dialog; errorMsg is not shown.
        activity.runOnUiIfAlive(new ShowFailureTask(this, error));
    }
}
