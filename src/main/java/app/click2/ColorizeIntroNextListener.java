/*
 * Next-button handler for an intro page: it logs a fixed analytics event and then advances the
 * intro adapter from the stored page position.
 */
package app.click2;

import android.view.View;

import com.velnoza.enhancefox.adapter.IntroAdapter;

import java.util.Objects;

import analytics.AnalyticsHelper;

public final class ColorizeIntroNextListener implements View.OnClickListener {
    public final IntroAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        IntroAdapter introAdapter = this.adapter;
        int i = this.position;
        // A null adapter throws here, before any event is logged.
        Objects.requireNonNull(introAdapter);
        AnalyticsHelper.logEventWithValue("黑白上色Next", "1.7");
        introAdapter.advance(i);
    }

    public ColorizeIntroNextListener(IntroAdapter introAdapter, int i) {
        this.adapter = introAdapter;
        this.position = i;
    }
}
