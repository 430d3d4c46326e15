/*
 * Advances an intro pager from the stored page position when its Next button is clicked. Type 0
 * advances directly; any other type first logs an analytics event with a fixed value and then
 * advances.
 */
package app.click2;

import android.view.View;

import com.velnoza.enhancefox.adapter.IntroAdapter;

import java.util.Objects;

import analytics.AnalyticsHelper;

public final class BackgroundIntroNextListener implements View.OnClickListener {
    public final int type;
    public final IntroAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.adapter.advance(this.position);
                return;
            default:
                IntroAdapter introAdapter = this.adapter;
                int i = this.position;
                Objects.requireNonNull(introAdapter);
                AnalyticsHelper.logEventWithValue("闪屏页_背景虚化Next", "1.9");
                introAdapter.advance(i);
                return;
        }
    }

    /**
     * Parameters run adapter, position, type, so type comes last.
     */
    public BackgroundIntroNextListener(IntroAdapter introAdapter, int i, int i2) {
        this.type = i2;
        this.adapter = introAdapter;
        this.position = i;
    }
}
