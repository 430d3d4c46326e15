/*
 * Extends the parent binding so that one bind call fills both class levels: super binds cs,
 * tvDetail and llPageIndicator of SplashIntroView, then this constructor binds the subclass's own
 * three fields, including the shadowing tvDetail and llPageIndicator.
 */
package com.velnoza.enhancefox.view.contrast;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class SplashIntroVideoView_ViewBinding extends SplashIntroView_ViewBinding {
    public SplashIntroVideoView target;

    @UiThread
    public SplashIntroVideoView_ViewBinding(SplashIntroVideoView target, View source) {
        super(target, source);
        this.target = target;

        target.csVideoView = Utils.findRequiredViewAsType(source, R.id.cs_video, "field 'csVideoView'", SplashContrastVideoView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
        target.llPageIndicator = Utils.findRequiredViewAsType(source, R.id.ll_page_indicator, "field 'llPageIndicator'", LinearLayout.class);
    }

    @Override
    public final void unbind() {
        SplashIntroVideoView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.csVideoView = null;
        target.tvDetail = null;
        target.llPageIndicator = null;

        // Own fields are cleared first, then super clears the parent's fields; the parent binding
        // keeps its own target reference, so its null check still passes here.
        super.unbind();
    }
}
