/*
 * Binds SplashIntroView's cs, tvDetail and llPageIndicator by id, failing through
 * Utils.findRequiredViewAsType when one is missing or of the wrong type. unbind is non-final and
 * marked CallSuper because SplashIntroVideoView_ViewBinding overrides it and must call it to clear
 * these fields.
 */
package com.velnoza.enhancefox.view.contrast;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class SplashIntroView_ViewBinding implements Unbinder {
    public SplashIntroView target;

    @UiThread
    public SplashIntroView_ViewBinding(SplashIntroView target, View source) {
        this.target = target;

        target.cs = Utils.findRequiredViewAsType(source, R.id.cs_sample, "field 'cs'", SplashContrastView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
        target.llPageIndicator = Utils.findRequiredViewAsType(source, R.id.ll_page_indicator, "field 'llPageIndicator'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashIntroView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw.
        this.target = null;

        target.cs = null;
        target.tvDetail = null;
        target.llPageIndicator = null;
    }
}
