/*
 * Click listener for the video enhance screen, chosen by type. Type 0 moves the selection check
 * and tip from the first option to the second, and any other type logs an analytics event and
 * opens the purchase page.
 */
package app.listeners;

import analytics.AnalyticsHelper;
import android.view.View;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;

import java.util.Objects;

public final class EnhanceVideoClickListener3 implements View.OnClickListener {
    public final int type;

    public final EnhanceVideoActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                EnhanceVideoActivity enhanceVideoActivity = this.activity;
                // If the second preview's check is already showing, nothing changes.
                if (enhanceVideoActivity.binding.secondCheck.getVisibility() != View.VISIBLE) {
                    // Checks and tips switch as pairs, so the second option's mark and tip appear
                    // while the first option's are hidden.
                    enhanceVideoActivity.binding.secondCheck.setVisibility(View.VISIBLE);
                    enhanceVideoActivity.binding.firstCheck.setVisibility(View.INVISIBLE);
                    enhanceVideoActivity.binding.secondTip.setVisibility(View.VISIBLE);
                    enhanceVideoActivity.binding.firstTip.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            default:
                EnhanceVideoActivity enhanceVideoActivity2 = this.activity;
                Objects.requireNonNull(enhanceVideoActivity2);
                AnalyticsHelper.logEventWithValue("视频增强_编辑页_Pro卡内购页", "3.7");
                enhanceVideoActivity2.openPurchasePage();
                return;
        }
    }

    /**
     * Type is the second argument: 0 selects the second option, and any other value opens the
     * purchase page.
     */
    public EnhanceVideoClickListener3(EnhanceVideoActivity enhanceVideoActivity, int i) {
        this.type = i;
        this.activity = enhanceVideoActivity;
    }
}
