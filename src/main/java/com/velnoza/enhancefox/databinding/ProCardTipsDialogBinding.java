/*
 * Pairs a RelativeLayout root with one TextView for tips. The constructor stores both as given,
 * and getRoot returns the root so the caller can display it.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ProCardTipsDialogBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView tipsText;

    public ProCardTipsDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView tipsText) {
        this.root = rootView;
        this.tipsText = tipsText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
