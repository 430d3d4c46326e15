/*
 * Connects MainHistoryView's three view fields to the views with matching ids in the given source
 * view, and clears them again on unbind.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velnoza.enhancefox.R;

public class MainHistoryView_ViewBinding implements Unbinder {
    private MainHistoryView target;

    public MainHistoryView_ViewBinding(MainHistoryView target, View source) {
        this.target = target;


        // findRequiredViewAsType fails when the id is missing or the view has another type; the
        // quoted field name goes into that error.
        target.rlNoHistory = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_no_history, "field 'rlNoHistory'",
                RelativeLayout.class);
        target.rlProjects = butterknife.internal.Utils.findRequiredViewAsType(source,
                R.id.rl_rv, "field 'rlProjects'", RelativeLayout.class);
        target.rvProjects = butterknife.internal.Utils.findRequiredViewAsType(source,
                R.id.rv_history, "field 'rvProjects'", RecyclerView.class);

    }

    @Override
    public void unbind() {
        MainHistoryView target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlNoHistory = null;
        target.rlProjects = null;
        target.rvProjects = null;
    }
}
