/*
 * Binds emptyItem and tvDetail of a ChangeFaceNoticeView from a source view and nulls them on
 * unbind; ButterKnife.bind in that view's constructor reaches this class by its name.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class ChangeFaceNoticeView_ViewBinding implements Unbinder {
    public ChangeFaceNoticeView target;

    @UiThread
    public ChangeFaceNoticeView_ViewBinding(ChangeFaceNoticeView target, View source) {
        this.target = target;

        // emptyItem needs no type check because its field is a plain View, while tvDetail must be
        // a TextView.
        target.emptyItem = Utils.findRequiredView(source, R.id.empty_item, "field 'emptyItem'");
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeFaceNoticeView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any second unbind throw.
        this.target = null;

        target.emptyItem = null;
        target.tvDetail = null;
    }
}
