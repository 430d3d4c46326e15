/*
 * Keeps a RelativeLayout root together with the select and delete RelativeLayouts passed to its
 * constructor. getRoot returns the root, and the two inner layouts stay reachable as public final
 * fields.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PanelSelectDeleteBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final RelativeLayout selectLayout;

    @NonNull
    public final RelativeLayout deleteLayout;

    public PanelSelectDeleteBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout selectLayout,
            @NonNull RelativeLayout deleteLayout, @NonNull LinearLayout menuLayout) {
        this.root = rootView;
        this.selectLayout = selectLayout;
        this.deleteLayout = deleteLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
