/*
 * Connects LanguageActivity's fields to views in the inflated layout and routes clicks on the back
 * button and the four language tabs to its onViewClicked. The constructor looks up each required
 * view, failing if one is absent or of the wrong type. It keeps the five clickable views so unbind
 * can later detach their listeners and clear every bound field.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class LanguageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as released.
   */
  public LanguageActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the same holds for the four tab fields
   * below.
   */
  public View ivBackView;

  public View tabEnView;

  public View tabJaView;

  public View tabCnView;

  public View tabArabView;

  @UiThread
  public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and method and goes into the error raised if the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Each clickable view gets its own listener instance that holds the target.
    view.setOnClickListener(new LanguageBackClickListener(target));
    view = Utils.findRequiredView(source, R.id.tabEn, "field 'tabEn' and method 'onViewClicked'");
    target.tabEn = Utils.castView(view, R.id.tabEn, "field 'tabEn'", RelativeLayout.class);
    tabEnView = view;
    view.setOnClickListener(new TabEnClickListener(target));
    view = Utils.findRequiredView(source, R.id.tabJa, "field 'tabJa' and method 'onViewClicked'");
    target.tabJa = Utils.castView(view, R.id.tabJa, "field 'tabJa'", RelativeLayout.class);
    tabJaView = view;
    view.setOnClickListener(new TabJaClickListener(target));
    view = Utils.findRequiredView(source, R.id.tabCn, "field 'tabCn' and method 'onViewClicked'");
    target.tabCn = Utils.castView(view, R.id.tabCn, "field 'tabCn'", RelativeLayout.class);
    tabCnView = view;
    view.setOnClickListener(new TabCnClickListener(target));
    view = Utils.findRequiredView(source, R.id.tabArab, "field 'tabArab' and method 'onViewClicked'");
    target.tabArab = Utils.castView(view, R.id.tabArab, "field 'tabArab'", RelativeLayout.class);
    tabArabView = view;
    view.setOnClickListener(new TabArabClickListener(target));
    // These views are only toggled or updated by the activity, so they get no listener and are not
    // kept here.
    target.ivEn = Utils.findRequiredViewAsType(source, R.id.iv_en, "field 'ivEn'", ImageView.class);
    target.ivJa = Utils.findRequiredViewAsType(source, R.id.iv_ja, "field 'ivJa'", ImageView.class);
    target.ivCn = Utils.findRequiredViewAsType(source, R.id.iv_cn, "field 'ivCn'", ImageView.class);
    target.ivArab = Utils.findRequiredViewAsType(source, R.id.iv_arab, "field 'ivArab'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    LanguageActivity target = this.target;
    // A second call fails here instead of dereferencing views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tabEn = null;
    target.tabJa = null;
    target.tabCn = null;
    target.tabArab = null;
    target.ivEn = null;
    target.ivJa = null;
    target.ivCn = null;
    target.ivArab = null;
    target.tvTitle = null;
    target.topLoading = null;

    // Listeners are removed so the views no longer reach the activity through them.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tabEnView.setOnClickListener(null);
    tabEnView = null;
    tabJaView.setOnClickListener(null);
    tabJaView = null;
    tabCnView.setOnClickListener(null);
    tabCnView = null;
    tabArabView.setOnClickListener(null);
    tabArabView = null;
  }
}
