package feedback.ui;

import com.prilaren.feedback.RefundFormActivity;

import java.io.File;
import java.util.Map;

import feedback.FeedbackUploader;

/**
 * Starts sending the form (on a worker thread): uploads the compressed order-detail pictures, a
 * few at a time as copySemaphore allows. The last upload callback goes on with the other pictures
 * and the form itself.
 */
public final class ReasonSubmitTask implements Runnable {
    public final RefundFormActivity activity;

    public ReasonSubmitTask(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dealPicUrls.clear();
        if (activity.dealPicPaths.isEmpty()) {
            activity.submitRefund();
            return;
        }
        int[] counter = new int[]{0};
        for (Map.Entry<Object, String> entry : activity.dealPicPaths.entrySet()) {
            try {
                activity.copySemaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (activity.uploadFailed) {
                activity.copySemaphore.release();
                return;
            }
            String compressed = FeedbackUploader.compressImage(activity, entry.getValue());
            FeedbackUploader.getInstance().upload(new File(compressed), new RefundEvidenceUploadCallback(activity, counter, compressed));
        }
    }
}
