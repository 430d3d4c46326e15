/*
 * Click handler for the before/after compare control. Mode 0 delegates to applyBeautyVisible;
 * every other mode switches the label and selectors to the after state and tells the image drawer
 * to stop showing the original.
 */
package app.beauty.selfie;

import android.view.View;

import com.velnoza.enhancefox.R;
import com.prilaren.prettyo.activity.BeautyEditActivity;

public final class CompareToggleListener implements View.OnClickListener {
    public final int mode;
    public final BeautyEditActivity activity;

    public CompareToggleListener(BeautyEditActivity beautyEditActivity, int n) {
        this.mode = n;
        this.activity = beautyEditActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.applyBeautyVisible();
                return;
            default:
                BeautyEditActivity beautyEditActivity = this.activity;
                beautyEditActivity.tvCompare.setText(beautyEditActivity.getString(R.string.after));
                // INVISIBLE, so the before selector keeps its layout space.
                beautyEditActivity.btnBeforeSel.setVisibility(View.INVISIBLE);
                beautyEditActivity.btnAfterSel.setVisibility(View.VISIBLE);
                // Passing false makes the drawer render the edited result rather than the source
                // image.
                beautyEditActivity.imageDrawer.showOriginal(false);
                return;
        }
    }
}
