package feedback.ui;

import android.view.View;

import com.prilaren.feedback.RefundFormActivity;
import com.weltetec.moledetect.R;

/**
 * A tap on the card of an order-detail picture takes it out of the form: the card, and its path (keyed by the
 * card's tag). The add button comes back, since there is room again.
 */
public final class AddImageClickListener implements View.OnClickListener {
    public final RefundFormActivity activity;

    public AddImageClickListener(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.orderDetailsBar.removeView(v);
        activity.dealPicPaths.remove(v.getTag());
        activity.orderDetailsNumText.setText(activity.getString(R.string.img_dvi_num, activity.dealPicPaths.size()));
        activity.detailsEmptyView.setVisibility(View.VISIBLE);
        activity.submitButton.setSelected(activity.validateForm(false));
    }
}
