/*
 * Connects PurchaseVideoView's annotated fields to the views in its inflated layout, and later
 * clears them. The constructor looks up each id in the source view and assigns the typed view to
 * the target. unbind releases the target and nulls each field, and it may run only once.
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
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

public class PurchaseVideoView_ViewBinding implements Unbinder {
    private PurchaseVideoView target;

    @UiThread
    public PurchaseVideoView_ViewBinding(PurchaseVideoView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, so a
        // layout missing any of these views fails here.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", MutableVideoView.class);
        target.coverImageView = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'coverImageView'", ImageView.class);
        target.tvPageNumber = Utils.findRequiredViewAsType(source, R.id.tv_page_number, "field 'tvPageNumber'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PurchaseVideoView target = this.target;
        // A second unbind call fails, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;
        target.coverImageView = null;
        target.tvPageNumber = null;
    }
}
