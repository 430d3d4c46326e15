/*
 * View binder for AboutUsActivity. It looks up the required views, assigns them to the activity's
 * fields, and wires the back button's click to AboutUsBackClickListener. unbind clears those
 * references and the listener, and a second unbind throws.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class AboutUsActivity_ViewBinding implements Unbinder {
    public AboutUsActivity target;
    public View ivBackView;

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
        this.target = target;
        // findRequiredView throws if the id is absent, with a message naming the field and method.
        View view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // The view is kept so that unbind can detach its click listener.
        ivBackView = view;
        view.setOnClickListener(new AboutUsBackClickListener(target));
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    }

    @CallSuper
    @Override
    public final void unbind() {
        // A null target means unbind already ran, so the bindings can be cleared only once.
        AboutUsActivity aboutusactivity = target;
        if (aboutusactivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            aboutusactivity.ivBack = null;
            aboutusactivity.ivImage = null;
            ivBackView.setOnClickListener(null);
            ivBackView = null;
            return;
        }
    }
}
