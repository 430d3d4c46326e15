/*
 * Fills the four bound view fields of a SplashIntroView from a source view and clears them on
 * unbind; each lookup fails with an exception naming the field when its id is missing or the view
 * has another type.
 */
package com.velnoza.enhancefox.view.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.contrast.SplashContrastView;

public class SplashIntroView_ViewBinding implements Unbinder {

    private SplashIntroView target;

    public SplashIntroView_ViewBinding(SplashIntroView target, View source) {
        this.target = target;
        target.cs = Utils.findRequiredViewAsType(source, R.id.cs_sample, "field 'cs'", SplashContrastView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
        target.llPageIndicator = Utils.findRequiredViewAsType(source, R.id.ll_page_indicator, "field 'llPageIndicator'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        SplashIntroView target = this.target;
        // Target doubles as the live flag: after the first unbind it is null, so a repeated call
        // throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the fields drops the view references that the binding gave the target.
        target.cs = null;
        target.tvDetail = null;
        target.tvNext = null;
        target.llPageIndicator = null;
    }
}
