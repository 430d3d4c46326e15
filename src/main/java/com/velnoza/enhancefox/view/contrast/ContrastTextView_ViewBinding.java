/*
 * Binds ContrastTextView's two text views by id from the inflated layout, and unbind clears those
 * fields again. Because target is nulled on the first unbind, a second unbind throws
 * IllegalStateException.
 */
package com.velnoza.enhancefox.view.contrast;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class ContrastTextView_ViewBinding implements Unbinder {
    public ContrastTextView target;

    @UiThread
    public ContrastTextView_ViewBinding(ContrastTextView target, View source) {
        this.target = target;

        // Required typed lookups fail here if an id is missing or has the wrong view type, and the
        // quoted field name appears in that error.
        target.tvBefore = Utils.findRequiredViewAsType(source, R.id.tv_before, "field 'tvBefore'", TextView.class);
        target.tvAfter = Utils.findRequiredViewAsType(source, R.id.tv_after, "field 'tvAfter'", TextView.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        ContrastTextView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBefore = null;
        target.tvAfter = null;
    }
}
