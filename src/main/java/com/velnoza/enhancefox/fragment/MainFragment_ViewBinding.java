/*
 * Butter Knife binding for MainFragment: the constructor assigns the ContrastView and start text
 * view from the given root, and unbind drops both references.
 */
package com.velnoza.enhancefox.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.ContrastView;

public class MainFragment_ViewBinding implements Unbinder {

    private MainFragment target;

    public MainFragment_ViewBinding(MainFragment target, View source) {
        this.target = target;
        target.csEh = Utils.findRequiredViewAsType(source, R.id.cs_eh, "field 'csEh'", ContrastView.class);
        target.btnStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'btnStart'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying to a local and then nulling the field makes a second unbind return at once.
        MainFragment target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;
        target.csEh = null;
        target.btnStart = null;
    }

}
