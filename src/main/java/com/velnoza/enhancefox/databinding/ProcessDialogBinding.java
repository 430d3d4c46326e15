/*
 * Holds a RelativeLayout root plus title, progress and percent TextViews, all supplied to the
 * constructor and exposed as public final fields. getRoot returns the root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ProcessDialogBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final TextView percentText;

    /**
     * The three TextView parameters share a type, so swapping their order still compiles but puts
     * text in the wrong view.
     */
    public ProcessDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleText,
            @NonNull TextView progressText, @NonNull TextView percentText) {
        this.root = rootView;
        this.titleText = titleText;
        this.progressText = progressText;
        this.percentText = percentText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
