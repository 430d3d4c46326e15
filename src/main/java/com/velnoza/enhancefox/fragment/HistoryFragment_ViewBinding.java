/*
 * Butter Knife binding for HistoryFragment: the constructor looks up three views in the given root
 * and stores them in the fragment's fields, and unbind clears them again.
 */
package com.velnoza.enhancefox.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class HistoryFragment_ViewBinding implements Unbinder {

    private HistoryFragment target;

    /**
     * Each lookup throws if the id is missing or the view has the wrong type, and the quoted field
     * name goes into that error message.
     */
    public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
        this.target = target;
        target.rlNoHistory = Utils.findRequiredViewAsType(source, R.id.rl_no_history, "field 'rlNoHistory'", RelativeLayout.class);
        target.rlProjects = Utils.findRequiredViewAsType(source, R.id.rl_rv, "field 'rlProjects'", RelativeLayout.class);
        target.rvProjects = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvProjects'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HistoryFragment target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;
        target.rlNoHistory = null;
        target.rlProjects = null;
        target.rvProjects = null;
    }

}
