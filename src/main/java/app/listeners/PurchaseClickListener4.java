/*
 * Click listener for a purchase screen. Type 0 opens the privacy policy page in a browser through
 * an ACTION_VIEW intent. Any other type calls resetTabs, selects selectableTab, and updates the
 * continue text and the tab background.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.PurchaseTestBActivity;

public final class PurchaseClickListener4 implements View.OnClickListener {

    private final PurchaseTestBActivity activity;
    private final int type;

    public PurchaseClickListener4(PurchaseTestBActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        switch (this.type) {
            case 0:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.photoapp.example/privacy.html"));
                // CATEGORY_BROWSABLE limits the intent to activities that can be opened from a
                // browser link.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                activity.startActivity(intent);
                break;
            default:
                // A tab that is already selected is left as is, so tapping it again does nothing.
                if (!activity.binding.selectableTab.isSelected()) {
                    activity.resetTabs();
                    activity.binding.selectableTab.setSelected(true);
                    activity.binding.tvContinue.setText(activity.getString(R.string.purchase_continue));
                    activity.binding.selectableTab.setBackgroundResource(R.drawable.purchase_tab_selected);
                }
                break;
        }
    }
}
