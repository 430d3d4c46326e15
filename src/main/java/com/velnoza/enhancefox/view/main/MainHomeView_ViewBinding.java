/*
 * Binds MainHomeView's fields to views found by id and routes clicks on the five module cards to
 * its onViewClick, then undoes both on unbind. Lookups are required, so a missing id or a view of
 * the wrong type makes construction throw, naming the quoted field. Three cards have no field in
 * the view, so this class keeps its own reference to every clicked view in order to detach its
 * listener later.
 */
package com.velnoza.enhancefox.view.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class MainHomeView_ViewBinding implements Unbinder {
  private MainHomeView target;

  /**
   * Kept only so unbind can clear this view's click listener.
   */
  private View rlColorizeModuleView;

  private View selfieModuleView;

  private View ehModuleView;

  private View retouchModuleView;

  private View blurModuleView;

  public MainHomeView_ViewBinding(final MainHomeView target, View source) {
    this.target = target;

    View view;
    target.tabPointsView = Utils.findRequiredViewAsType(source, R.id.tabPointsView, "field 'tabPointsView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_colorize_module, "field 'rlColorizeModule' and method 'onViewClick'");
    // castView checks that the found view is a RelativeLayout before assigning it.
    target.rlColorizeModule = Utils.castView(view, R.id.rl_colorize_module, "field 'rlColorizeModule'", RelativeLayout.class);
    rlColorizeModuleView = view;
    // The debouncing listener ignores a further click that arrives before its main-thread reset
    // has run, so a quick double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.rlModule = Utils.findRequiredViewAsType(source, R.id.rl_module, "field 'rlModule'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_selfie_module, "field 'selfieModel' and method 'onViewClick'");
    target.selfieModel = Utils.castView(view, R.id.rl_selfie_module, "field 'selfieModel'", RelativeLayout.class);
    selfieModuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // The enhance, retouch and blur cards have no field in MainHomeView, so they are looked up
    // only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.rl_eh_module, "method 'onViewClick'");
    ehModuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_retouch_module, "method 'onViewClick'");
    retouchModuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_blur_module, "method 'onViewClick'");
    blurModuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainHomeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabPointsView = null;
    target.rlColorizeModule = null;
    target.viewPager = null;
    target.rlModule = null;
    target.selfieModel = null;

    rlColorizeModuleView.setOnClickListener(null);
    rlColorizeModuleView = null;
    selfieModuleView.setOnClickListener(null);
    selfieModuleView = null;
    ehModuleView.setOnClickListener(null);
    ehModuleView = null;
    retouchModuleView.setOnClickListener(null);
    retouchModuleView = null;
    blurModuleView.setOnClickListener(null);
    blurModuleView = null;
  }
}
