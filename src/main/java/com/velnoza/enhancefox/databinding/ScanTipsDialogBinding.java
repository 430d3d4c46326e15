/*
 * Holds a RelativeLayout root with a LinearLayout named indicatorLayout and an RtlViewPager for
 * the tips pages. All three arrive through the constructor, and getRoot returns the root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.booking.rtlviewpager.RtlViewPager;

/**
 * The pager and indicator layout are kept side by side here; any link between pages and indicators
 * must be made by the code that uses this binding.
 */
public final class ScanTipsDialogBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final LinearLayout indicatorLayout;

    @NonNull
    public final RtlViewPager tipsPager;

    public ScanTipsDialogBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout indicatorLayout,
            @NonNull RtlViewPager tipsPager) {
        this.root = rootView;
        this.indicatorLayout = indicatorLayout;
        this.tipsPager = tipsPager;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
