package feedback.ui;

import android.view.View;

import com.prilaren.feedback.RefundFormActivity;
import com.weltetec.moledetect.R;

/**
 * A tap on the card of an evidence picture takes it out of the form: the card, and its path (keyed by the
 * card's tag). The add button comes back, since there is room again.
 */
public final class EvidenceImageClickListener implements View.OnClickListener {
    public final RefundFormActivity activity;

    public EvidenceImageClickListener(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.evidenceImageArea.removeView(v);
        activity.otherPicPaths.remove(v.getTag());
        activity.evidenceNumText.setText(activity.getString(R.string.img_dvi_num, activity.otherPicPaths.size()));
        activity.evidenceEmptyView.setVisibility(View.VISIBLE);
        activity.submitButton.setSelected(activity.validateForm(false));
    }
}
