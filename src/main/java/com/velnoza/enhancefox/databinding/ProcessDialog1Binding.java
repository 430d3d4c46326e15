/*
 * Pairs a RelativeLayout root with a single message TextView. Both come ready-made through the
 * constructor, and getRoot returns that same root for the caller to show.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ProcessDialog1Binding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView messageText;

    public ProcessDialog1Binding(@NonNull RelativeLayout rootView, @NonNull TextView messageText) {
        this.root = rootView;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
