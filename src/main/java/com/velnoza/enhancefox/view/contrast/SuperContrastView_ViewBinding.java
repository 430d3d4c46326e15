/*
 * Binds the child views of a SuperContrastView layout to that view's public fields, and later
 * clears them. The constructor looks up each id in the source view and writes the found view
 * straight into the matching field of the target. unbind drops the target reference and then nulls
 * every one of those fields. A binding holds its target from construction until unbind, and unbind
 * can succeed only once.
 */
package com.velnoza.enhancefox.view.contrast;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.MyImageView;

/**
 * Writes the target's fields directly, so those fields must stay reachable from this package.
 */
public class SuperContrastView_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the binding as spent.
     */
    public SuperContrastView target;

    /**
     * Must run on the UI thread. Each lookup throws an IllegalStateException naming the field if
     * the id is absent from source or the view there is not of the requested class, so a layout
     * missing any of these twenty ids cannot be bound.
     */
    @UiThread
    public SuperContrastView_ViewBinding(SuperContrastView target, View source) {
        this.target = target;

        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", MyImageView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", MyImageView.class);
        target.ivAnime = Utils.findRequiredViewAsType(source, R.id.iv_anime, "field 'ivAnime'", MyImageView.class);
        target.ivBottomWhite = Utils.findRequiredViewAsType(source, R.id.iv_bottom_white, "field 'ivBottomWhite'", ImageView.class);
        target.subLine = Utils.findRequiredViewAsType(source, R.id.iv_sub_line, "field 'subLine'", ImageView.class);
        target.rlSubLine = Utils.findRequiredViewAsType(source, R.id.rl_sub_line, "field 'rlSubLine'", RelativeLayout.class);
        target.rlSubLine2 = Utils.findRequiredViewAsType(source, R.id.rl_sub_line2, "field 'rlSubLine2'", RelativeLayout.class);
        target.tvBefore = Utils.findRequiredViewAsType(source, R.id.tv_before, "field 'tvBefore'", TextView.class);
        target.tvAfter = Utils.findRequiredViewAsType(source, R.id.tv_after, "field 'tvAfter'", TextView.class);
        target.tvAnima = Utils.findRequiredViewAsType(source, R.id.tv_anime, "field 'tvAnima'", TextView.class);
        target.flBefore = Utils.findRequiredViewAsType(source, R.id.fl_before, "field 'flBefore'", FrameLayout.class);
        target.flAnime = Utils.findRequiredViewAsType(source, R.id.fl_anime, "field 'flAnime'", FrameLayout.class);
        target.flAfter = Utils.findRequiredViewAsType(source, R.id.fl_after, "field 'flAfter'", FrameLayout.class);
        target.rlChange = Utils.findRequiredViewAsType(source, R.id.rl_change, "field 'rlChange'", RelativeLayout.class);
        target.btnBefore = Utils.findRequiredViewAsType(source, R.id.btn_before, "field 'btnBefore'", TextView.class);
        target.btnAfter = Utils.findRequiredViewAsType(source, R.id.btn_after, "field 'btnAfter'", TextView.class);
        target.btnAnime = Utils.findRequiredViewAsType(source, R.id.btn_anime, "field 'btnAnime'", TextView.class);
        target.btnBeforeSel = Utils.findRequiredViewAsType(source, R.id.btn_before_sel, "field 'btnBeforeSel'", TextView.class);
        target.btnAfterSel = Utils.findRequiredViewAsType(source, R.id.btn_after_sel, "field 'btnAfterSel'", TextView.class);
        target.btnAnimeSel = Utils.findRequiredViewAsType(source, R.id.btn_anime_sel, "field 'btnAnimeSel'", TextView.class);
    }

    @CallSuper
    @Override
    public final void unbind() {
        SuperContrastView target = this.target;
        // A second unbind throws here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared first so the binding no longer keeps the view alive; the local
        // copy is used for the field resets below.
        this.target = null;

        // Nulling these lets the detached child views be garbage-collected while the target object
        // lives on; any later read of these fields in the target sees null.
        target.ivLeft = null;
        target.ivRight = null;
        target.ivAnime = null;
        target.ivBottomWhite = null;
        target.subLine = null;
        target.rlSubLine = null;
        target.rlSubLine2 = null;
        target.tvBefore = null;
        target.tvAfter = null;
        target.tvAnima = null;
        target.flBefore = null;
        target.flAnime = null;
        target.flAfter = null;
        target.rlChange = null;
        target.btnBefore = null;
        target.btnAfter = null;
        target.btnAnime = null;
        target.btnBeforeSel = null;
        target.btnAfterSel = null;
        target.btnAnimeSel = null;
    }
}
