/*
 * Click handler for ColorizeFilterPanel, where id chooses the action. Id 0 sets mode 0 and id 1
 * sets mode 6. Any other id logs a reset event and asks the listener to reset. Each of the three
 * paths then calls updateSliders, so the sliders show the new state.
 */
package app.click;

import android.view.View;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.model.ProjectColorization;

import analytics.AnalyticsHelper;
import app.editor.SliderValues;
import app.util3.ImageFilters;

public final class ColorizeClickListener implements View.OnClickListener {

    public final ColorizeFilterPanel owner;

    public final int id;

    public ColorizeClickListener(ColorizeFilterPanel owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (id) {
            case 0: {
                owner.mode = 0;
                owner.updateSliders();
                return;
            }
            case 1: {
                owner.mode = 6;
                owner.updateSliders();
                return;
            }
            default: {
                // The reset is logged and forwarded only when a listener is attached, but the
                // sliders are refreshed either way.
                if (owner.listener != null) {
                    AnalyticsHelper.logEventWithValue("黑白上色_Advanced_自定义_重置", "2.1");
                    owner.listener.onReset();
                }

                owner.updateSliders();
            }
        }

    }
}
