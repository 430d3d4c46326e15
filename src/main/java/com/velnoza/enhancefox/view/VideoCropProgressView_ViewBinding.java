/*
 * Binds the twelve view fields of VideoCropProgressView to views found by id in its inflated
 * hierarchy, and clears them again on unbind. ButterKnife.bind(this) in the view's constructor
 * finds this class by its name and passes the view as both target and source.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class VideoCropProgressView_ViewBinding implements Unbinder {
    public VideoCropProgressView target;

    @UiThread
    public VideoCropProgressView_ViewBinding(VideoCropProgressView target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field when the id is missing from
        // source, and the AsType variant also throws when the view has a different type.
        target.rlEditArea = Utils.findRequiredViewAsType(source, R.id.rl_edit_area, "field 'rlEditArea'", RelativeLayout.class);
        target.btnCropLeft = Utils.findRequiredViewAsType(source, R.id.btn_crop_left, "field 'btnCropLeft'", RelativeLayout.class);
        target.btnCropRight = Utils.findRequiredViewAsType(source, R.id.btn_crop_right, "field 'btnCropRight'", RelativeLayout.class);
        target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
        target.rlMask = Utils.findRequiredViewAsType(source, R.id.rl_mask, "field 'rlMask'", RelativeLayout.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
        target.maskLeftView = Utils.findRequiredView(source, R.id.mask_left_view, "field 'maskLeftView'");
        target.maskRightView = Utils.findRequiredView(source, R.id.mask_right_view, "field 'maskRightView'");
        target.maskWholeView = Utils.findRequiredView(source, R.id.mask_whole_view, "field 'maskWholeView'");
    }

    @Override
    @CallSuper
    public final void unbind() {
        VideoCropProgressView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target here makes any later unbind hit the IllegalStateException above.
        this.target = null;

        // Only the bound fields are nulled; the view's cached params and thumbnail list are left
        // as they are.
        target.rlEditArea = null;
        target.btnCropLeft = null;
        target.btnCropRight = null;
        target.lineView = null;
        target.rlMask = null;
        target.llContainer = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.tvTotalTime = null;
        target.maskLeftView = null;
        target.maskRightView = null;
        target.maskWholeView = null;
    }
}
