/*
 * Assigns ScanNoticeVideoView's four bound views from the inflated layout in ButterKnife's
 * generated form, and clears them again in unbind; this binding sets no click listeners.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class ScanNoticeVideoView_ViewBinding implements Unbinder {
    public ScanNoticeVideoView target;

    @UiThread
    public ScanNoticeVideoView_ViewBinding(ScanNoticeVideoView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class, so a
        // mismatched layout fails when the binding is created.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
        target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'btnSkip'", TextView.class);
        target.ivSkeleton = Utils.findRequiredViewAsType(source, R.id.iv_skeleton, "field 'ivSkeleton'", ImageView.class);
        target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        ScanNoticeVideoView target = this.target;
        // Clearing target first makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.btnSkip = null;
        target.ivSkeleton = null;
        target.videoContainer = null;
    }
}
