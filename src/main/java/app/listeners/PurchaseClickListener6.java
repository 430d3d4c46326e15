/*
 * Click handling for the purchase page, with the action picked by mode. Mode 0 creates the VIP
 * card tip dialog on first use and shows it on each click. Any other mode selects this tab if it
 * is not already selected and shows or hides the tag badge depending on tagText.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;

import app.dialog2.VipCardTipDialog;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.PurchaseCActivity;

/** Click listener for the purchase page; the mode selects the action. */
public final class PurchaseClickListener6 implements View.OnClickListener {
    public final PurchaseCActivity activity;
    public final int mode;

    public PurchaseClickListener6(PurchaseCActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Created on the first click and kept on the activity, so later clicks reuse the
                // same dialog.
                if (activity.vipCardTipDialog == null) {
                    activity.vipCardTipDialog = new VipCardTipDialog(activity);
                }
                activity.vipCardTipDialog.show();
                break;
            default:
                // Clicking a tab that is already selected does nothing.
                if (!activity.binding.tabView.isSelected()) {
                    // The other tab is deselected and the backgrounds are reset before this tab is
                    // marked, so only this tab shows as selected.
                    activity.setOtherTabSelected(false);
                    activity.resetTabBackgrounds();
                    activity.binding.tabView.setSelected(true);
                    activity.binding.tabBackground.setBackgroundResource(R.drawable.purchase_tab_selected);
                    // The badge shows only when tagText is non-empty; TextUtils.isEmpty treats
                    // null as empty.
                    if (!TextUtils.isEmpty(activity.tagText)) {
                        activity.binding.tagView.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        activity.binding.tagView.setVisibility(View.GONE);
                        break;
                    }
                }
                break;
        }
    }
}
