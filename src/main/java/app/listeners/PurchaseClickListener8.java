/*
 * Click handler for the purchase page, branching on type. 0 opens the privacy policy page through
 * a VIEW intent, 1 closes the page unless the activity is already finishing, and any other value
 * starts the purchase flow.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velnoza.enhancefox.activity.PurchaseCActivity;

public final class PurchaseClickListener8
    implements android.view.View.OnClickListener
{

    public PurchaseClickListener8(PurchaseCActivity purchasecactivity, int i)
    {
        type = i;
        activity = purchasecactivity;
    }

    @Override
    public final void onClick(View view)
    {
        switch(type)
        {
        case 0:
        {
            PurchaseCActivity purchasecactivity = activity;
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.appvendor.example/privacy.html"));
            // The BROWSABLE category limits the match to activities that can be opened from a
            // browser link.
            intent.addCategory("android.intent.category.BROWSABLE");
            purchasecactivity.startActivity(intent);
            return;
        }

        case 1:
        {
            PurchaseCActivity purchasecactivity = activity;
            // The isFinishing check stops closePage from running on a page that is already
            // closing.
            if(!purchasecactivity.isFinishing())
                purchasecactivity.closePage();
            return;
        }

        default:
            activity.startPurchase();
            return;
        }
    }

    public final int type;
    public final PurchaseCActivity activity;
}
