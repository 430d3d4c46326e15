package clicks;

import android.view.View;

import com.prilaren.prettyo.activity.BeautyEditActivity;
import com.velnoza.enhancefox.R;

/**
 * Clicks of the selfie beauty screen, chosen by kind: 16 is its "before" button, which switches the
 * compare state to show the original image (the "after" button does the reverse).
 */
public final class BeforeClickListener implements View.OnClickListener {
    public final BeautyEditActivity activity;
    public final int kind;

    public BeforeClickListener(BeautyEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 16) {
            activity.tvCompare.setText(activity.getString(R.string.before));
            activity.btnBeforeSel.setVisibility(View.VISIBLE);
            activity.btnAfterSel.setVisibility(View.INVISIBLE);
            activity.imageDrawer.showOriginal(true);
        }
    }
}
