/*
 * Click handler for `PurchaseCActivity` with two behaviours chosen by `action`. Action 0 opens a
 * fixed agreement page through a VIEW intent in the browsable category. Any other action switches
 * the screen to the second pricing tab.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.PurchaseCActivity;

import java.util.Objects;

public final class PurchaseClickListener7 implements View.OnClickListener {
    public final int action;
    public final PurchaseCActivity activity;

    public PurchaseClickListener7(PurchaseCActivity purchaseCActivity, int i) {
        this.action = i;
        this.activity = purchaseCActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Context context = this.activity;
                int i = PurchaseCActivity.REQUEST_CODE;
                Objects.requireNonNull(context);
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.appmaker.example/agreement.html"));
                // The browsable category limits the VIEW intent to activities that can open web
                // links.
                intent.addCategory("android.intent.category.BROWSABLE");
                context.startActivity(intent);
                return;
            default:
                PurchaseCActivity purchaseCActivity = this.activity;
                // The switch runs only when the tab is not yet selected, so repeated clicks change
                // nothing. The first tab is deselected and prices are refreshed before the tab is
                // marked selected, its background is swapped and the tip is hidden.
                if (!purchaseCActivity.binding.tabView.isSelected()) {
                    purchaseCActivity.setFirstTabSelected(false);
                    purchaseCActivity.refreshPriceViews();
                    purchaseCActivity.binding.tabView.setSelected(true);
                    purchaseCActivity.binding.tabBackground.setBackgroundResource(R.drawable.purchase_tab_selected);
                    purchaseCActivity.binding.tipView.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }
}
