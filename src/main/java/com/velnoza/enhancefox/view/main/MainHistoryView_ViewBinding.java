/*
 * Fills the empty-state layout, the list container and the RecyclerView fields of a
 * MainHistoryView and clears them on unbind. A missing id or a view of another type fails with an
 * exception naming the field.
 */
package com.velnoza.enhancefox.view.main;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class MainHistoryView_ViewBinding implements Unbinder {
    private MainHistoryView target;

    public MainHistoryView_ViewBinding(MainHistoryView target, View source) {
        this.target = target;

        target.rlNoHistory = Utils.findRequiredViewAsType(source, R.id.rl_no_history, "field 'rlNoHistory'", RelativeLayout.class);
        target.rlProjects = Utils.findRequiredViewAsType(source, R.id.rl_rv, "field 'rlProjects'", RelativeLayout.class);
        target.rvProjects = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvProjects'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MainHistoryView target = this.target;
        // Clearing target before the fields makes a repeated unbind throw rather than null the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlNoHistory = null;
        target.rlProjects = null;
        target.rvProjects = null;
    }
}
