/*
 * Binds MainHomeView2's view fields to views found by id in the inflated layout, and clears them
 * again on unbind. Every lookup is required, so a missing id or a wrong view type makes
 * construction throw, with the quoted field name in the message. Only fields are bound and no
 * click listeners are set; the cards are wired through ContrastView callbacks instead.
 */
package com.velnoza.enhancefox.view.main;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.ContrastView;

public class MainHomeView2_ViewBinding implements Unbinder {
  private MainHomeView2 target;

  /**
   * source is the view the layout was inflated into, so every lookup searches that hierarchy.
   */
  public MainHomeView2_ViewBinding(MainHomeView2 target, View source) {
    this.target = target;

    target.csEh = Utils.findRequiredViewAsType(source, R.id.cs_eh, "field 'csEh'", ContrastView.class);
    target.csColorize = Utils.findRequiredViewAsType(source, R.id.cs_colorize, "field 'csColorize'", ContrastView.class);
    target.csSelfie = Utils.findRequiredViewAsType(source, R.id.cs_selfie, "field 'csSelfie'", ContrastView.class);
    target.csBlur = Utils.findRequiredViewAsType(source, R.id.cs_blur, "field 'csBlur'", ContrastView.class);
    target.csRetouch = Utils.findRequiredViewAsType(source, R.id.cs_retouch, "field 'csRetouch'", ContrastView.class);
    target.rlEnhanceModule = Utils.findRequiredView(source, R.id.rl_eh_module, "field 'rlEnhanceModule'");
    target.rlColorizeModule = Utils.findRequiredView(source, R.id.rl_colorize_module, "field 'rlColorizeModule'");
    target.rlSelfieModule = Utils.findRequiredView(source, R.id.rl_selfie_module, "field 'rlSelfieModule'");
    target.rlRetouchModule = Utils.findRequiredView(source, R.id.rl_retouch_module, "field 'rlRetouchModule'");
    target.rlBlurModule = Utils.findRequiredView(source, R.id.rl_blur_module, "field 'rlBlurModule'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  /**
   * Can run once: the target is dropped first, so a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    MainHomeView2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.csEh = null;
    target.csColorize = null;
    target.csSelfie = null;
    target.csBlur = null;
    target.csRetouch = null;
    target.rlEnhanceModule = null;
    target.rlColorizeModule = null;
    target.rlSelfieModule = null;
    target.rlRetouchModule = null;
    target.rlBlurModule = null;
    target.viewPager = null;
  }
}
