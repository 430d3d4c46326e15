/*
 * Makes a span of text clickable, so that a tap calls AppContext.openShareCode with the
 * ShareCodeActivity it was built with.
 */
package app.listeners;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.activity.ShareCodeActivity;

import appcontext.AppContext;

public final class ShareCodeClickSpan extends ClickableSpan {
    public final ShareCodeActivity activity;

    public ShareCodeClickSpan(ShareCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(@NonNull View view) {
        AppContext.openShareCode(this.activity);
    }
}
