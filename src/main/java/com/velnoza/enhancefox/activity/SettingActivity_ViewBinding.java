package com.velnoza.enhancefox.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds SettingActivity's views to its fields and routes every clickable one to onViewClicked;
 * unbind undoes both. Every lookup is required: a missing id throws at bind time.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  public SettingActivity target;

  /** The clickable views, kept so unbind can detach their listeners (which hold the activity). */
  public List<View> clickViews = new ArrayList<>();

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    target.tvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersion'", TextView.class);
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_help, "field 'llBtn'", LinearLayout.class);
    target.btVip = click(source, R.id.bt_vip, "field 'btVip' and method 'onViewClicked'");
    target.switchResolution = Utils.findRequiredViewAsType(source, R.id.switch_resolution, "field 'switchResolution'", ImageView.class);
    target.tabRemoveAd = Utils.castView(click(source, R.id.tabRemoveAd, "field 'tabRemoveAd' and method 'onViewClicked'"),
        R.id.tabRemoveAd, "field 'tabRemoveAd'", RelativeLayout.class);
    target.tabPrivacyOptions = Utils.castView(click(source, R.id.tabPrivacyOptions, "field 'tabPrivacyOptions' and method 'onViewClicked'"),
        R.id.tabPrivacyOptions, "field 'tabPrivacyOptions'", RelativeLayout.class);
    target.notifySwitch = Utils.castView(click(source, R.id.notify_switch, "field 'notifySwitch' and method 'onViewClicked'"),
        R.id.notify_switch, "field 'notifySwitch'", ImageView.class);
    target.deleteServerImageBtn = Utils.castView(click(source, R.id.tab_delete_server_image, "field 'deleteServerImageBtn' and method 'onViewClicked'"),
        R.id.tab_delete_server_image, "field 'deleteServerImageBtn'", RelativeLayout.class);
    // These have no field: the kept view is the only reference unbind has to them.
    int[] methodOnly = {R.id.rl_share, R.id.tabLanguage, R.id.tabFeedback, R.id.tabProInfo, R.id.tabTerms, R.id.tabRate,
        R.id.iv_back, R.id.tabPrivacy, R.id.tabFAQ, R.id.tabResolution, R.id.tabShare, R.id.tabFollow, R.id.tabAboutUs};
    for (int id : methodOnly) {
      click(source, id, "method 'onViewClicked'");
    }
  }

  /** Looks the view up, keeps it for unbind and forwards its debounced clicks to onViewClicked. */
  private View click(View source, int id, String who) {
    View view = Utils.findRequiredView(source, id, who);
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    return view;
  }

  @Override
  @CallSuper
  public final void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSetting = null;
    target.tvVersion = null;
    target.llBtn = null;
    target.btVip = null;
    target.switchResolution = null;
    target.tabRemoveAd = null;
    target.tabPrivacyOptions = null;
    target.notifySwitch = null;
    target.deleteServerImageBtn = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
