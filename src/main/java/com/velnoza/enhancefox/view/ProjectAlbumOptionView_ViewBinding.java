/*
 * Connects ProjectAlbumOptionView to its inflated layout in ButterKnife's generated form. The
 * constructor looks up each required view in source and stores the two RelativeLayouts, emptyView
 * and rlOptions on the target. It routes clicks on rename, delete, select and cancel to
 * target.onViewClicked through debouncing listeners. unbind reverses this once, clearing the
 * target's fields and detaching every listener.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class ProjectAlbumOptionView_ViewBinding implements Unbinder {
    public ProjectAlbumOptionView target;

    /**
     * These view fields are kept only so unbind can remove the listener from the same view it was
     * set on; select and cancel have no target field of their own.
     */
    public View renameView;

    public View deleteView;

    public View selectView;

    public View cancelView;

    @UiThread
    public ProjectAlbumOptionView_ViewBinding(ProjectAlbumOptionView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source, so a layout without one of
        // these views fails at bind time instead of leaving a null field; the description string
        // only feeds that error message.
        view = Utils.findRequiredView(source, R.id.rl_rename, "field 'rlRename' and method 'onViewClicked'");
        target.rlRename = Utils.castView(view, R.id.rl_rename, "field 'rlRename'", RelativeLayout.class);
        renameView = view;
        // A DebouncingOnClickListener drops further clicks until the main thread runs its posted
        // re-enable, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_del, "field 'rlDel' and method 'onViewClicked'");
        target.rlDel = Utils.castView(view, R.id.rl_del, "field 'rlDel'", RelativeLayout.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.rlOptions = Utils.findRequiredView(source, R.id.rl_options, "field 'rlOptions'");
        view = Utils.findRequiredView(source, R.id.rl_select, "method 'onViewClicked'");
        selectView = view;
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
        ProjectAlbumOptionView target = this.target;
        // The target reference is checked and cleared first, which makes a second unbind throw
        // instead of calling setOnClickListener on views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlRename = null;
        target.rlDel = null;
        target.emptyView = null;
        target.rlOptions = null;

        renameView.setOnClickListener(null);
        renameView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        selectView.setOnClickListener(null);
        selectView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
