/*
 * Looks up ten views of GalleryActivity's layout in the given source view and assigns each to the
 * activity field of the same name. The constructor must run on the UI thread, after the layout is
 * inflated and before the activity uses any of these fields. unbind nulls the same ten fields and
 * drops the link to the activity. It can run only once, because a second call finds target already
 * null and throws.
 */
package com.velnoza.enhancefox.activity;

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

/**
 * Binds GalleryActivity's layout views to its fields; it declares no click methods. unbind clears
 * the fields.
 */
public class GalleryActivity_ViewBinding implements Unbinder {
  public GalleryActivity target;

  /**
   * Each lookup throws if its id is missing from the source layout, so a layout change that drops
   * one of these views fails here, not later as a null field.
   */
  @UiThread
  public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
    this.target = target;

    // bgView and btSave are taken as plain View without a cast, so their fields need no more
    // specific type.
    target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.btSave = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave'");
    target.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager2.class);
    target.tabPointsView = Utils.findRequiredViewAsType(source, R.id.tabPointsView, "field 'tabPointsView'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivSave = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'ivSave'", ImageView.class);
    target.ivPro = Utils.findRequiredViewAsType(source, R.id.iv_pro, "field 'ivPro'", ImageView.class);
    target.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    GalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field keeps the activity from holding on to the views once unbinding is done.
    target.bgView = null;
    target.rlMain = null;
    target.btSave = null;
    target.topLoading = null;
    target.viewPager = null;
    target.tabPointsView = null;
    target.ivBack = null;
    target.ivSave = null;
    target.ivPro = null;
    target.tvHeadline = null;
  }
}
