/*
 * Connects MainHomeView2's seven bound fields to views found by id under the given source view,
 * and nulls them again on unbind.
 */
package com.velnoza.enhancefox.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class MainHomeView2_ViewBinding implements Unbinder {
    private MainHomeView2 target;

    public MainHomeView2_ViewBinding(MainHomeView2 target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the stated type; the quoted text names the
        // field in the error raised when it does not.
        target.csEh = Utils.findRequiredViewAsType(source, R.id.cs_eh, "field 'csEh'", ContrastView.class);
        target.csColorize = Utils.findRequiredViewAsType(source, R.id.cs_colorize, "field 'csColorize'", ContrastView.class);
        target.csSelfie = Utils.findRequiredViewAsType(source, R.id.cs_selfie, "field 'csSelfie'", ContrastView.class);
        target.csBlur = Utils.findRequiredViewAsType(source, R.id.cs_blur, "field 'csBlur'", ContrastView.class);
        target.csRetouch = Utils.findRequiredViewAsType(source, R.id.cs_retouch, "field 'csRetouch'", ContrastView.class);
        target.rlColorizeModule = Utils.findRequiredView(source, R.id.rl_colorize_module, "field 'rlColorizeModule'");
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MainHomeView2 t = this.target;
        // unbind works once: the target is dropped first, so a second call throws instead of
        // clearing a stale view.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        t.csEh = null;
        t.csColorize = null;
        t.csSelfie = null;
        t.csBlur = null;
        t.csRetouch = null;
        t.rlColorizeModule = null;
        t.viewPager = null;
    }
}
