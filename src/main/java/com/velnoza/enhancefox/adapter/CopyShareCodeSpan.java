/*
 * A clickable text span that, when tapped, calls AppContext.openLink with the context of the
 * adapter that owns the given view holder.
 */
package com.velnoza.enhancefox.adapter;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import helper.AppContext;

public final class CopyShareCodeSpan extends ClickableSpan {
    /**
     * The context is read from this holder's adapter on each click, not captured when the span is
     * built.
     */
    public final ShareCodeAdapter.PrivacyViewHolder holder;

    @Override
    public final void onClick(@NonNull View widget) {
        AppContext.openLink(holder.adapter.context);
    }

    public CopyShareCodeSpan(ShareCodeAdapter.PrivacyViewHolder holder) {
        super();
        this.holder = holder;
    }
}
