/*
 * Binds ContrastView's seven views by id from the inflated layout and clears them in unbind.
 * target is nulled first, so a second unbind throws IllegalStateException. The image view,
 * relative layout and GradientAnimView are looked up with a type check, while the two buttons and
 * two selection overlays are taken as plain View, which needs no cast.
 */
package com.velnoza.enhancefox.view.contrast;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.GradientAnimView;

public class ContrastView_ViewBinding implements Unbinder {
    public ContrastView target;

    @UiThread
    public ContrastView_ViewBinding(ContrastView target, View source) {
        this.target = target;

        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.rlChange = Utils.findRequiredViewAsType(source, R.id.rl_change, "field 'rlChange'", RelativeLayout.class);
        // An untyped lookup still fails here if the id is absent, reporting the quoted field name.
        target.btnBefore = Utils.findRequiredView(source, R.id.btn_before, "field 'btnBefore'");
        target.btnAfter = Utils.findRequiredView(source, R.id.btn_after, "field 'btnAfter'");
        target.btnBeforeSel = Utils.findRequiredView(source, R.id.btn_before_sel, "field 'btnBeforeSel'");
        target.btnAfterSel = Utils.findRequiredView(source, R.id.btn_after_sel, "field 'btnAfterSel'");
        // If the id resolves to a view that is not a GradientAnimView, the typed lookup fails here
        // instead of at a later use inside ContrastView.
        target.animView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'animView'", GradientAnimView.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        ContrastView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops this binding's references to the views, so later access
        // on target fails fast rather than touching detached views.
        target.ivLeft = null;
        target.rlChange = null;
        target.btnBefore = null;
        target.btnAfter = null;
        target.btnBeforeSel = null;
        target.btnAfterSel = null;
        target.animView = null;
    }
}
