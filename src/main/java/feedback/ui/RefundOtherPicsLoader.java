package feedback.ui;

import com.prilaren.feedback.RefundFormActivity;

public final class RefundOtherPicsLoader implements Runnable {

    public final RefundFormActivity activity;

    public RefundOtherPicsLoader(final RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // pendingCount holds the FROM_TYPE value here. Paths from the saved record (0) are used as
        // is; others go through getDraftImagePath.
        for (final String path : this.activity.refundRecord.otherPics) {
            if (this.activity.pendingCount == 0) {
                RefundFormActivity.addEvidenceImage(this.activity, path);
            } else {
                RefundFormActivity.addEvidenceImage(this.activity, RefundFormActivity.getDraftImagePath(this.activity, path));
            }
        }
    }
}
