/*
 * Clickable text span for the history code screen; tapping the linked text calls AppContext.launch
 * with the activity that created the span.
 */
package app.listeners;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import support.AppContext;

import com.velnoza.enhancefox.activity.HistoryCodeActivity;

public final class HistoryCodeLinkSpan extends ClickableSpan {
    private final HistoryCodeActivity activity;

    public HistoryCodeLinkSpan(HistoryCodeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(@NonNull View widget) {
        AppContext.launch(this.activity);
    }
}
