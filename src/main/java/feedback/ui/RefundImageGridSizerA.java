/*
 * Sizes the evidence picture grid. It fits three square cells into the area's width, minus the
 * counter text and 52dp. It stores that size on the activity and applies it to the empty
 * placeholder.
 */
package feedback.ui;

import android.view.ViewGroup;

import analytics.AnalyticsHelper;

import com.prilaren.feedback.RefundFormActivity;

public final class RefundImageGridSizerA implements Runnable {
    public final RefundFormActivity activity;

    public RefundImageGridSizerA(final RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final int w = this.activity.evidenceImageArea.getWidth();
        final int num_w = this.activity.evidenceNumText.getWidth();
        // Three square images per row, after the counter and 52dp of spacing
        this.activity.evidenceImageSize = (w - num_w - AnalyticsHelper.dpToPx(52.0F)) / 3;
        final ViewGroup.LayoutParams lp = this.activity.evidenceEmptyView.getLayoutParams();
        // Width and height get the same value, so the placeholder stays square. For example, a
        // 1080px area, a 120px counter and 52dp as 156px give (1080-120-156)/3 = 268.
        lp.height = lp.width = this.activity.evidenceImageSize;
        this.activity.evidenceEmptyView.setLayoutParams(lp);
    }
}
