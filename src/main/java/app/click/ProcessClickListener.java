/*
 * Click handler for ColorizeFilterPanel. Id 0 logs a help event that depends on the activity's
 * mode and shows the ruler item for the panel's current mode. Any other id sets mode 2 and
 * refreshes the sliders.
 */
package app.click;

import android.view.View;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;

import analytics.AnalyticsHelper;

public final class ProcessClickListener implements View.OnClickListener {

    public final ColorizeFilterPanel owner;

    public final int id;

    public ProcessClickListener(ColorizeFilterPanel owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (id) {
            case 0: {
                if (owner.listener != null) {
                    // The listener is cast to the activity's callback to read its mode; modes 1
                    // and 2 log different events, and any other mode logs nothing.
                    int currentMode = ((ColorizeEditActivity.ColorizeEditCallback) owner.listener).activity.currentMode;
                    if (currentMode == 1) {
                        AnalyticsHelper.logEventWithValue("黑白上色_Advanced_自定义_问号", "2.5");
                    } else if (currentMode == 2) {
                        AnalyticsHelper.logEventWithValue("黑白上色_超分_自定义_问号", "2.5");
                    }
                }
                // Panel modes 1 to 6 map to ruler items 0 to 5 (mode minus one); for example, mode
                // 4 shows newRulerItem(3). Any other mode, including 0, falls back to item 0.
                if (owner.mode == 1) {
                    owner.newRulerItem(0).show();
                } else if (owner.mode == 2) {
                    owner.newRulerItem(1).show();
                } else if (owner.mode == 3) {
                    owner.newRulerItem(2).show();
                } else if (owner.mode == 4) {
                    owner.newRulerItem(3).show();
                } else if (owner.mode == 5) {
                    owner.newRulerItem(4).show();
                } else if (owner.mode == 6) {
                    owner.newRulerItem(5).show();
                } else {
                    owner.newRulerItem(0).show();
                }

                return;
            }
            default: {
                owner.mode = 2;
                owner.updateSliders();
            }
        }

    }
}
