/*
 * Connects CropEditActivity's view fields and click handling to the inflated layout. The
 * constructor looks up each view by id, fails with the quoted description if one is missing, and
 * assigns it to the activity's field. Twelve of these views, the back and reset buttons and the
 * five ratio buttons with their five selection indicators, are also kept in this object's fields
 * and given a DebouncingOnClickListener that forwards to onViewClick. The confirm button and the
 * four corner images are bound without a listener. unbind must run at most once after
 * construction: it nulls every field it set on the activity, detaches the twelve listeners and
 * drops its own references.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.edmodo.cropper.cropwindow.CropImageView;

public class CropEditActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; a null value marks the bindings as
     * already released.
     */
    public CropEditActivity target;
    /**
     * Views kept only so unbind can detach their listeners; the activity holds the same views
     * through its own fields.
     */
    public View cancelView;
    public View resetView;
    public View freeView;
    public View freeSelView;
    public View ratio2View;
    public View ratio2SelView;
    public View ratio4View;
    public View ratio4SelView;
    public View ratio5View;
    public View ratio5SelView;
    public View ratio16View;
    public View ratio16SelView;

    @UiThread
    public CropEditActivity_ViewBinding(CropEditActivity target, View source) {
        this.target = target;
        // Required lookup: a missing id throws, and the message names the field from the
        // description string.
        target.ivCrop = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'ivCrop'", ImageView.class);
        target.ivTransparent = Utils.findRequiredViewAsType(source, R.id.crop_view, "field 'ivTransparent'", CropImageView.class);
        target.rlEditArea = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlEditArea'", RelativeLayout.class);
        View view;
        // The view is looked up untyped first so the same reference can be cast into the activity
        // field, stored for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'btnCancel' and method 'onViewClick'");
        target.btnCancel = Utils.castView(view, R.id.iv_back, "field 'btnCancel'", ImageView.class);
        cancelView = view;
        // Repeat taps arriving before the debouncer re-enables clicks are dropped, so a quick
        // double tap reaches onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // Bound without a listener because onCreate attaches its own click handler to this button.
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'btnConfirm'", ImageView.class);
        // Reset follows the same find, cast, store and listen steps as back; onViewClick branches
        // on the id.
        view = Utils.findRequiredView(source, R.id.iv_reset, "field 'btnReset' and method 'onViewClick'");
        target.btnReset = Utils.castView(view, R.id.iv_reset, "field 'btnReset'", ImageView.class);
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_free, "field 'btnFree' and method 'onViewClick'");
        target.btnFree = Utils.castView(view, R.id.iv_free, "field 'btnFree'", ImageView.class);
        freeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // Selection indicators also forward to onViewClick, where their ids match no case.
        view = Utils.findRequiredView(source, R.id.iv_free_sel, "field 'btnFreeSel' and method 'onViewClick'");
        target.btnFreeSel = Utils.castView(view, R.id.iv_free_sel, "field 'btnFreeSel'", ImageView.class);
        freeSelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // The ratio buttons and their indicators each repeat the same pattern with their own id
        // and field.
        view = Utils.findRequiredView(source, R.id.iv_ratio_2, "field 'btnRatio2' and method 'onViewClick'");
        target.btnRatio2 = Utils.castView(view, R.id.iv_ratio_2, "field 'btnRatio2'", ImageView.class);
        ratio2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_ratio_2_sel, "field 'btnRatio2Sel' and method 'onViewClick'");
        target.btnRatio2Sel = Utils.castView(view, R.id.iv_ratio_2_sel, "field 'btnRatio2Sel'", ImageView.class);
        ratio2SelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_ratio_4, "field 'btnRatio4' and method 'onViewClick'");
        target.btnRatio4 = Utils.castView(view, R.id.iv_ratio_4, "field 'btnRatio4'", ImageView.class);
        ratio4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_ratio_4_sel, "field 'btnRatio4Sel' and method 'onViewClick'");
        target.btnRatio4Sel = Utils.castView(view, R.id.iv_ratio_4_sel, "field 'btnRatio4Sel'", ImageView.class);
        ratio4SelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_ratio_5, "field 'btnRatio5' and method 'onViewClick'");
        target.btnRatio5 = Utils.castView(view, R.id.iv_ratio_5, "field 'btnRatio5'", ImageView.class);
        ratio5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_ratio_5_sel, "field 'btnRatio5Sel' and method 'onViewClick'");
        target.btnRatio5Sel = Utils.castView(view, R.id.iv_ratio_5_sel, "field 'btnRatio5Sel'", ImageView.class);
        ratio5SelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_ratio_16, "field 'btnRatio16' and method 'onViewClick'");
        target.btnRatio16 = Utils.castView(view, R.id.iv_ratio_16, "field 'btnRatio16'", ImageView.class);
        ratio16View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_ratio_16_sel, "field 'btnRatio16Sel' and method 'onViewClick'");
        target.btnRatio16Sel = Utils.castView(view, R.id.iv_ratio_16_sel, "field 'btnRatio16Sel'", ImageView.class);
        ratio16SelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // The corner images are bound for the activity to use and get no listener.
        target.ivCorner1 = Utils.findRequiredViewAsType(source, R.id.iv_corner_1, "field 'ivCorner1'", ImageView.class);
        target.ivCorner2 = Utils.findRequiredViewAsType(source, R.id.iv_corner_2, "field 'ivCorner2'", ImageView.class);
        target.ivCorner3 = Utils.findRequiredViewAsType(source, R.id.iv_corner_3, "field 'ivCorner3'", ImageView.class);
        target.ivCorner4 = Utils.findRequiredViewAsType(source, R.id.iv_corner_4, "field 'ivCorner4'", ImageView.class);
    }

    /**
     * Unbinding twice throws IllegalStateException, because target is nulled before anything else.
     */
    @Override
    @CallSuper
    public final void unbind() {
        CropEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the activity fields stops it holding views after the layout is released.
        target.ivCrop = null;
        target.ivTransparent = null;
        target.rlEditArea = null;
        target.btnCancel = null;
        target.btnConfirm = null;
        target.btnReset = null;
        target.btnFree = null;
        target.btnFreeSel = null;
        target.btnRatio2 = null;
        target.btnRatio2Sel = null;
        target.btnRatio4 = null;
        target.btnRatio4Sel = null;
        target.btnRatio5 = null;
        target.btnRatio5Sel = null;
        target.btnRatio16 = null;
        target.btnRatio16Sel = null;
        target.ivCorner1 = null;
        target.ivCorner2 = null;
        target.ivCorner3 = null;
        target.ivCorner4 = null;
        // Each stored view has its listener removed before the reference is dropped, so a late
        // click can no longer reach the activity.
        cancelView.setOnClickListener(null);
        cancelView = null;
        resetView.setOnClickListener(null);
        resetView = null;
        freeView.setOnClickListener(null);
        freeView = null;
        freeSelView.setOnClickListener(null);
        freeSelView = null;
        ratio2View.setOnClickListener(null);
        ratio2View = null;
        ratio2SelView.setOnClickListener(null);
        ratio2SelView = null;
        ratio4View.setOnClickListener(null);
        ratio4View = null;
        ratio4SelView.setOnClickListener(null);
        ratio4SelView = null;
        ratio5View.setOnClickListener(null);
        ratio5View = null;
        ratio5SelView.setOnClickListener(null);
        ratio5SelView = null;
        ratio16View.setOnClickListener(null);
        ratio16View = null;
        ratio16SelView.setOnClickListener(null);
        ratio16SelView = null;
    }
}
