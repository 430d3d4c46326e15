/*
 * Connects the activity's layout views to its fields and clears them again. The constructor looks
 * up each id in the given root as a required view and assigns it, and unbind sets the same fields
 * and its own target to null.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class AlbumGalleryActivity_ViewBinding implements Unbinder {
    public AlbumGalleryActivity target;

    @UiThread
    public AlbumGalleryActivity_ViewBinding(AlbumGalleryActivity activity, View source) {
        this.target = activity;

        activity.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
        activity.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager2.class);
        activity.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
        activity.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        activity.btnSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'btnSave'", TextView.class);
        // btSave and bgView are typed as plain View, so no cast is needed.
        activity.btSave = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave'");
        activity.ivPro = Utils.findRequiredViewAsType(source, R.id.iv_pro, "field 'ivPro'", ImageView.class);
        activity.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
        activity.tabPointsView = Utils.findRequiredViewAsType(source, R.id.tabPointsView, "field 'tabPointsView'", LinearLayout.class);
        activity.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
    }

    @Override
    @CallSuper
    public final void unbind() {
        AlbumGalleryActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is cleared first, so any second unbind call hits the exception above.
            this.target = null;

            activity.rlMain = null;
            activity.viewPager = null;
            activity.tvHeadline = null;
            activity.ivBack = null;
            activity.btnSave = null;
            activity.btSave = null;
            activity.ivPro = null;
            activity.topLoading = null;
            activity.tabPointsView = null;
            activity.bgView = null;
        }
    }
}
