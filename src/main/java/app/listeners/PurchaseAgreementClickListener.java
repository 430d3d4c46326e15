/*
 * Click listener for a purchase screen. Type 0 opens the agreement page in a browser through a
 * VIEW intent with the BROWSABLE category. Any other type buys whichever of the two plan options
 * is selected.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velnoza.enhancefox.activity.PurchaseTestBActivity;

import java.util.Objects;

public final class PurchaseAgreementClickListener implements View.OnClickListener {
    public final int type;

    public final PurchaseTestBActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PurchaseTestBActivity purchaseTestBActivity = this.activity;
                Objects.requireNonNull(purchaseTestBActivity);
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.company.example/agreement.html"));
                intent.addCategory("android.intent.category.BROWSABLE");
                purchaseTestBActivity.startActivity(intent);
                return;
            default:
                PurchaseTestBActivity purchaseTestBActivity2 = this.activity;
                // The first option takes priority if both are selected, and the click does nothing
                // when neither is selected.
                if (purchaseTestBActivity2.binding.firstOption.isSelected()) {
                    purchaseTestBActivity2.purchase(purchaseTestBActivity2.firstOptionSku);
                    return;
                } else if (purchaseTestBActivity2.binding.secondOption.isSelected()) {
                    purchaseTestBActivity2.purchase(purchaseTestBActivity2.secondOptionSku);
                    return;
                } else {
                    return;
                }
        }
    }

    public PurchaseAgreementClickListener(PurchaseTestBActivity purchaseTestBActivity, int i) {
        this.type = i;
        this.activity = purchaseTestBActivity;
    }
}
