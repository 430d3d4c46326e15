/*
 * Wires a ProjectOptionView to its inflated layout in ButterKnife's generated form. The
 * constructor stores four required views on the target. It then attaches a debouncing click
 * listener to seven more views, and each listener forwards to target.onViewClicked. Every clicked
 * view is also kept in a field of this binding, so that unbind can detach its listener. unbind can
 * run only once and then drops both the target's fields and these references.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class ProjectOptionView_ViewBinding implements Unbinder {
    public ProjectOptionView target;

    /**
     * None of the seven listener views is assigned to a field of the target here; this binding
     * holds them only for unbind.
     */
    public View saveView;

    public View shareView;

    public View deleteView;

    public View selectView;

    public View delete2View;

    public View select2View;

    public View cancelView;

    @UiThread
    public ProjectOptionView_ViewBinding(ProjectOptionView target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType finds the view and casts it to LinearLayout, throwing if the id
        // is missing or the view has another type, so a layout mismatch fails as soon as the
        // binding is created.
        target.llShowSave = Utils.findRequiredViewAsType(source, R.id.ll_show_save, "field 'llShowSave'", LinearLayout.class);
        target.llHideSave = Utils.findRequiredViewAsType(source, R.id.ll_hide_save, "field 'llHideSave'", LinearLayout.class);
        // emptyView and rlOptions are stored as plain Views with no cast, and no click listener is
        // attached to them here.
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.rlOptions = Utils.findRequiredView(source, R.id.rl_options, "field 'rlOptions'");
        view = Utils.findRequiredView(source, R.id.rl_save, "method 'onViewClicked'");
        saveView = view;
        // Each listener is a debouncing one: after a click is handled, further clicks are dropped
        // until the main thread runs the posted re-enable, so a double tap reaches onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_share, "method 'onViewClicked'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_del, "method 'onViewClicked'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_select, "method 'onViewClicked'");
        selectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rl_del2 and rl_select2 are separate views from rl_del and rl_select, but their clicks go
        // to the same handler method.
        view = Utils.findRequiredView(source, R.id.rl_del2, "method 'onViewClicked'");
        delete2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_select2, "method 'onViewClicked'");
        select2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public final void unbind() {
        ProjectOptionView target = this.target;
        // The target is checked and cleared before anything else, so calling unbind again throws
        // rather than dereferencing listener fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llShowSave = null;
        target.llHideSave = null;
        target.emptyView = null;
        target.rlOptions = null;

        saveView.setOnClickListener(null);
        saveView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        selectView.setOnClickListener(null);
        selectView = null;
        delete2View.setOnClickListener(null);
        delete2View = null;
        select2View.setOnClickListener(null);
        select2View = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
