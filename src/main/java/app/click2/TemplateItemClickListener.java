/*
 * Click handler for either an animation template list (type 0) or an intro Next button (any other
 * type). In the template list it clears the previous item's selected flag before flagging the
 * clicked one, and redraws both with a payload. It then records the new position and tells the
 * adapter's click listener. The intro path logs a fixed analytics event and advances the intro
 * adapter.
 */
package app.click2;

import android.view.View;

import com.velnoza.enhancefox.adapter.AnimTemplateAdapter;
import com.velnoza.enhancefox.adapter.IntroAdapter;

import java.util.Objects;

import analytics.AnalyticsHelper;

public final class TemplateItemClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final int position;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                AnimTemplateAdapter.AnimTemplateViewHolder viewHolder = (AnimTemplateAdapter.AnimTemplateViewHolder) target;
                int i = position;
                Objects.requireNonNull(viewHolder);
                // Fast repeat taps are ignored before any flag changes.
                if (common.ScreenUtils.isFastClick()) {
                    return;
                }
                AnimTemplateAdapter animTemplateAdapter = viewHolder.adapter;
                int i2 = animTemplateAdapter.selectedPosition;
                // A selectedPosition of -1 means nothing is selected yet, and clicking the current
                // item skips the clear. For example, going from 3 to 7 clears flag 3 and redraws
                // it, then sets flag 7.
                if (i2 != -1 && i2 != i) {
                    animTemplateAdapter.selectedFlags[i2] = 0;
                    // The payload 1 is passed through to the item's rebind, so the rebind gets it
                    // instead of a plain full update.
                    animTemplateAdapter.notifyItemChanged(i2, 1);
                }
                AnimTemplateAdapter animTemplateAdapter2 = viewHolder.adapter;
                animTemplateAdapter2.selectedFlags[i] = 1;
                animTemplateAdapter2.notifyItemChanged(i, 1);
                AnimTemplateAdapter animTemplateAdapter3 = viewHolder.adapter;
                animTemplateAdapter3.selectedPosition = i;
                // Called on every accepted click, including a repeat click on the item already
                // selected.
                animTemplateAdapter3.clickListener.onPositionStart(i);
                return;
            default:
                IntroAdapter introAdapter = (IntroAdapter) target;
                int i3 = position;
                Objects.requireNonNull(introAdapter);
                AnalyticsHelper.logEventWithValue("图片增强Next", "1.7");
                introAdapter.advance(i3);
                return;
        }
    }

    public TemplateItemClickListener(Object obj, int i, int i2) {
        this.type = i2;
        this.target = obj;
        this.position = i;
    }
}
