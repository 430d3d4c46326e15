/*
 * Fills the three child-view fields of an AlbumNoticeView by looking up their IDs in a source
 * view, and nulls them again in unbind. ButterKnife finds this class by its name when binding that
 * view.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class AlbumNoticeView_ViewBinding implements Unbinder {
    public AlbumNoticeView target;

    @UiThread
    public AlbumNoticeView_ViewBinding(AlbumNoticeView target, View source) {
        this.target = target;

        // The required lookups throw with a message naming the field when the ID is absent or, for
        // the typed ones, when the view has another type.
        target.ivHand = Utils.findRequiredViewAsType(source, R.id.iv_hand, "field 'ivHand'", ImageView.class);
        target.emptyItem = Utils.findRequiredView(source, R.id.empty_item, "field 'emptyItem'");
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumNoticeView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind call fail with the IllegalStateException
        // above.
        this.target = null;

        target.ivHand = null;
        target.emptyItem = null;
        target.tvDetail = null;
    }
}
