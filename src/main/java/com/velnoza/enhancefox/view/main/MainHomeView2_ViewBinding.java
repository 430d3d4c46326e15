package com.velnoza.enhancefox.view.main;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.b.d_2;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.ContrastView;

/**
 * Binds eleven fields of MainHomeView2 by view id and sets no click listeners. Taps on the cards
 * go through the ContrastView callbacks instead.
 */
public class MainHomeView2_ViewBinding implements Unbinder {
  private MainHomeView2 target;

  public MainHomeView2_ViewBinding(MainHomeView2 target, View source) {
    this.target = target;

    target.csEh = d_2.d(source, R.id.cs_eh, "field 'csEh'", ContrastView.class);
    target.csColorize = d_2.d(source, R.id.cs_colorize, "field 'csColorize'", ContrastView.class);
    target.csSelfie = d_2.d(source, R.id.cs_selfie, "field 'csSelfie'", ContrastView.class);
    target.csBlur = d_2.d(source, R.id.cs_blur, "field 'csBlur'", ContrastView.class);
    target.csRetouch = d_2.d(source, R.id.cs_retouch, "field 'csRetouch'", ContrastView.class);
    // The five cards bind as plain View, yet MainHomeView2 later casts their layout params to
    // LinearLayout.LayoutParams.
    target.rlEnhanceModule = d_2.c(source, R.id.rl_eh_module, "field 'rlEnhanceModule'");
    target.rlColorizeModule = d_2.c(source, R.id.rl_colorize_module, "field 'rlColorizeModule'");
    target.rlSelfieModule = d_2.c(source, R.id.rl_selfie_module, "field 'rlSelfieModule'");
    target.rlRetouchModule = d_2.c(source, R.id.rl_retouch_module, "field 'rlRetouchModule'");
    target.rlBlurModule = d_2.c(source, R.id.rl_blur_module, "field 'rlBlurModule'");
    target.viewPager = d_2.d(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }
}
