/*
 * Fills SplashContrastView's @BindView fields by looking up each id in the source view and casting
 * the result to the field's type, and clears them again on unbind. ButterKnife.bind in
 * SplashContrastView reaches this class. findRequiredViewAsType throws, naming the field, when an
 * id is missing or the view has another type.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class SplashContrastView_ViewBinding implements Unbinder {
    private SplashContrastView target;

    public SplashContrastView_ViewBinding(SplashContrastView target, View source) {
        this.target = target;

        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.ivBottomWhite = Utils.findRequiredViewAsType(source, R.id.iv_bottom_white, "field 'ivBottomWhite'", ImageView.class);
        target.moveIcon = Utils.findRequiredViewAsType(source, R.id.iv_move_icon, "field 'moveIcon'", ImageView.class);
        target.subLine = Utils.findRequiredViewAsType(source, R.id.iv_sub_line, "field 'subLine'", ImageView.class);
        target.rlSubLine = Utils.findRequiredViewAsType(source, R.id.rl_sub_line, "field 'rlSubLine'", RelativeLayout.class);
        target.tvBefore = Utils.findRequiredViewAsType(source, R.id.tv_before, "field 'tvBefore'", TextView.class);
        target.tvAfter = Utils.findRequiredViewAsType(source, R.id.tv_after, "field 'tvAfter'", TextView.class);
    }

    /**
     * Drops target first, so a second call sees null and throws. It then nulls each field so the
     * view no longer refers to its children.
     */
    @Override
    public void unbind() {
        SplashContrastView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeft = null;
        target.ivRight = null;
        target.ivBottomWhite = null;
        target.moveIcon = null;
        target.subLine = null;
        target.rlSubLine = null;
        target.tvBefore = null;
        target.tvAfter = null;
    }
}
