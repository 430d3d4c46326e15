/*
 * Binds the five child views of SplashContrastView for ButterKnife.bind. The constructor finds
 * each id in source and assigns it to the matching field, and unbind clears those fields again.
 * Utils.findRequiredViewAsType throws when an id is missing or the view has another type, so the
 * inflated layout must contain all five.
 */
package com.velnoza.enhancefox.view.contrast;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.GradientAnimView;

public class SplashContrastView_ViewBinding implements Unbinder {
    public SplashContrastView target;

    @UiThread
    public SplashContrastView_ViewBinding(SplashContrastView target, View source) {
        this.target = target;

        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.btnBefore = Utils.findRequiredViewAsType(source, R.id.btn_before, "field 'btnBefore'", TextView.class);
        target.btnAfter = Utils.findRequiredViewAsType(source, R.id.btn_after, "field 'btnAfter'", TextView.class);
        target.animView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'animView'", GradientAnimView.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        SplashContrastView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind hit the check above and throw instead of
        // clearing again.
        this.target = null;

        target.ivLeft = null;
        target.ivRight = null;
        target.btnBefore = null;
        target.btnAfter = null;
        target.animView = null;
    }
}
