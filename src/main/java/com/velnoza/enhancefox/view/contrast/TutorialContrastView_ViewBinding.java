/*
 * Binds the child views of a TutorialContrastView layout to that view's public fields and releases
 * them. The constructor looks each id up in the source view and writes the result into the target.
 * unbind drops the target reference, then nulls the same twelve fields. A binding can be unbound
 * only once.
 */
package com.velnoza.enhancefox.view.contrast;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.MyImageView;

public class TutorialContrastView_ViewBinding implements Unbinder {
    public TutorialContrastView target;

    @UiThread
    public TutorialContrastView_ViewBinding(TutorialContrastView target, View source) {
        this.target = target;

        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", MyImageView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", MyImageView.class);
        target.ivBottomWhite = Utils.findRequiredViewAsType(source, R.id.iv_bottom_white, "field 'ivBottomWhite'", ImageView.class);
        target.subLine = Utils.findRequiredViewAsType(source, R.id.iv_sub_line, "field 'subLine'", ImageView.class);
        target.rlSubLine = Utils.findRequiredViewAsType(source, R.id.rl_sub_line, "field 'rlSubLine'", RelativeLayout.class);
        target.tvBefore = Utils.findRequiredViewAsType(source, R.id.tv_before, "field 'tvBefore'", TextView.class);
        target.tvAfter = Utils.findRequiredViewAsType(source, R.id.tv_after, "field 'tvAfter'", TextView.class);
        target.rlChange = Utils.findRequiredViewAsType(source, R.id.rl_change, "field 'rlChange'", RelativeLayout.class);
        target.btnBefore = Utils.findRequiredView(source, R.id.btn_before, "field 'btnBefore'");
        target.btnAfter = Utils.findRequiredView(source, R.id.btn_after, "field 'btnAfter'");
        target.btnBeforeSel = Utils.findRequiredView(source, R.id.btn_before_sel, "field 'btnBeforeSel'");
        target.btnAfterSel = Utils.findRequiredView(source, R.id.btn_after_sel, "field 'btnAfterSel'");
    }

    @CallSuper
    @Override
    public final void unbind() {
        TutorialContrastView target = this.target;
        // A repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the target's fields read null, so any later call to onTouchEvent, which reads
        // rlSubLine, would throw a NullPointerException.
        target.ivLeft = null;
        target.ivRight = null;
        target.ivBottomWhite = null;
        target.subLine = null;
        target.rlSubLine = null;
        target.tvBefore = null;
        target.tvAfter = null;
        target.rlChange = null;
        target.btnBefore = null;
        target.btnAfter = null;
        target.btnBeforeSel = null;
        target.btnAfterSel = null;
    }
}
