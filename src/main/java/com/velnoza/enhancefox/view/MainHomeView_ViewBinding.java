/*
 * Binds MainHomeView's fields to views in the source layout and routes clicks on five module
 * containers to its onViewClick through debouncing listeners. The colorize and selfie containers
 * are stored in fields and also receive clicks, while the eh, retouch and blur containers only
 * receive clicks. References to all five clicked views are kept here so that unbind can remove
 * their listeners after it nulls the view's fields.
 */
package com.velnoza.enhancefox.view;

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
   * Held only so that unbind can detach the click listener set on this view.
   */
  private View colorizeModuleView;

  private View selfieModuleView;

  private View ehModuleView;

  private View retouchModuleView;

  private View blurModuleView;

  public MainHomeView_ViewBinding(final MainHomeView homeView, View source) {
    this.target = homeView;

    homeView.tabPointsView = Utils.findRequiredViewAsType(source, R.id.tabPointsView, "field 'tabPointsView'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_colorize_module, "field 'rlColorizeModule' and method 'onViewClick'");
    // One lookup serves two uses: the found view is cast into the typed field and also given the
    // click listener.
    homeView.rlColorizeModule = Utils.castView(view, R.id.rl_colorize_module, "field 'rlColorizeModule'", RelativeLayout.class);
    colorizeModuleView = view;
    // The listener passes the clicked view to doClick, so the single onViewClick can tell the
    // modules apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        homeView.onViewClick(p0);
      }
    });
    homeView.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    homeView.rlModule = Utils.findRequiredViewAsType(source, R.id.rl_module, "field 'rlModule'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_selfie_module, "field 'selfieModel' and method 'onViewClick'");
    homeView.selfieModel = Utils.castView(view, R.id.rl_selfie_module, "field 'selfieModel'", RelativeLayout.class);
    selfieModuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        homeView.onViewClick(p0);
      }
    });
    // These three containers have no field on the view; they are looked up only to attach the
    // click listener.
    view = Utils.findRequiredView(source, R.id.rl_eh_module, "method 'onViewClick'");
    ehModuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        homeView.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_retouch_module, "method 'onViewClick'");
    retouchModuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        homeView.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_blur_module, "method 'onViewClick'");
    blurModuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        homeView.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainHomeView target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabPointsView = null;
    target.rlColorizeModule = null;
    target.viewPager = null;
    target.rlModule = null;
    target.selfieModel = null;

    // The listeners are removed so the released views no longer call into the old MainHomeView.
    colorizeModuleView.setOnClickListener(null);
    colorizeModuleView = null;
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
