/*
 * Binds the views of ColorizeEditActivity using Butter Knife helpers. The constructor looks up
 * each required view in the inflated layout by resource id, casts it where the field needs a
 * concrete type, and stores it in the activity's fields. For the thirteen clickable views it also
 * installs a debouncing click listener that forwards to the activity's onViewClick, and keeps each
 * of those views in a field of its own. unbind reverses both steps. It is meant to run once per
 * binding; a second call throws.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.gpuimage.GPUImageView;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

public class ColorizeEditActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity. It is non-null from construction until unbind, and unbind uses null here to
   * detect a repeated call.
   */
  public ColorizeEditActivity target;

  /**
   * The listener-bearing views are kept here rather than read back from the activity, because
   * unbind nulls the activity's fields before it removes the listeners.
   */
  public View viewStart;

  public View viewSave;

  public View viewCrop;

  public View viewChangeContrast;

  public View viewBack;

  public View viewEnhanced;

  public View viewPro;

  public View viewBasicMode;

  public View viewStrengthenMode;

  public View viewServerMode;

  public View viewServerStart;

  public View viewCustomize;

  public View viewProcessTip;

  /**
   * source is the root whose subtree holds every id looked up below. Each lookup throws if its id
   * is missing, so a layout lacking any of these views fails here rather than with a null later.
   * The quoted description strings only feed those error messages.
   */
  @UiThread
  public ColorizeEditActivity_ViewBinding(final ColorizeEditActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, so that the same reference can be cast, stored and given a
    // listener.
    View view;
    target.rlEdit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
    target.editView = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'editView'", GlEhContrastView.class);
    target.gpuImageView = Utils.findRequiredViewAsType(source, R.id.giv, "field 'gpuImageView'", GPUImageView.class);
    // Uses the untyped lookup because this field only needs a plain View, so no cast check is
    // done.
    target.whiteMaskView = Utils.findRequiredView(source, R.id.surfaceview_mask, "field 'whiteMaskView'");
    // The description names both the field and the method, so a failed lookup reports both
    // bindings that depend on this id.
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'btnStart' and method 'onViewClick'");
    // castView throws if the view found under tv_start is not a TextView. The field type and the
    // layout must agree.
    target.btnStart = Utils.castView(view, R.id.tv_start, "field 'btnStart'", TextView.class);
    // Saved before the listener is attached so that unbind can later detach it from exactly this
    // instance.
    viewStart = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // has run, so a fast double tap reaches onViewClick once. Its enabled flag is shared by all
    // such listeners, so the debounce spans different buttons too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view routes to this one handler. onViewClick must tell them apart, for
        // example by p0's id.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'btnSave' and method 'onViewClick'");
    target.btnSave = Utils.castView(view, R.id.iv_save, "field 'btnSave'", ImageView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Bound without a listener, unlike the save and start views around it. Any click handling for
    // it lives elsewhere.
    target.btnPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'btnPreview'", ImageView.class);
    target.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit_crop, "field 'ivCrop' and method 'onViewClick'");
    target.ivCrop = Utils.castView(view, R.id.iv_edit_crop, "field 'ivCrop'", ImageView.class);
    viewCrop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change_contrast, "field 'btnChangeContrast' and method 'onViewClick'");
    target.btnChangeContrast = Utils.castView(view, R.id.iv_change_contrast, "field 'btnChangeContrast'", ImageView.class);
    viewChangeContrast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'btnBack' and method 'onViewClick'");
    target.btnBack = Utils.castView(view, R.id.iv_back, "field 'btnBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
    target.initSize = Utils.findRequiredViewAsType(source, R.id.init_size, "field 'initSize'", TextView.class);
    target.curSize = Utils.findRequiredViewAsType(source, R.id.cur_size, "field 'curSize'", TextView.class);
    target.editWholeContrastGuideView = Utils.findRequiredViewAsType(source, R.id.whole_contrast_guide_view, "field 'editWholeContrastGuideView'", EditWholeContrastGuideView.class);
    target.enhanceFinishAnimation = Utils.findRequiredViewAsType(source, R.id.colorize_finish_animation, "field 'enhanceFinishAnimation'", LoadingFinishDialogView.class);
    // A container layout acting as a button. Taps on its children that do not consume the click
    // reach this listener.
    view = Utils.findRequiredView(source, R.id.rl_enhanced, "field 'rlEnhanced' and method 'onViewClick'");
    target.rlEnhanced = Utils.castView(view, R.id.rl_enhanced, "field 'rlEnhanced'", RelativeLayout.class);
    viewEnhanced = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pro, "field 'ivPro' and method 'onViewClick'");
    target.ivPro = Utils.castView(view, R.id.iv_pro, "field 'ivPro'", ImageView.class);
    viewPro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.rlPro = Utils.findRequiredViewAsType(source, R.id.rl_pro, "field 'rlPro'", RelativeLayout.class);
    target.logView = Utils.findRequiredViewAsType(source, R.id.log_tv_view, "field 'logView'", ScrollView.class);
    target.logTv = Utils.findRequiredViewAsType(source, R.id.log_tv, "field 'logTv'", TextView.class);
    // The field name and the resource id differ here, and the id string in the error message is
    // what locates the layout entry.
    view = Utils.findRequiredView(source, R.id.rl_en_mode, "field 'rlBasicMode' and method 'onViewClick'");
    target.rlBasicMode = Utils.castView(view, R.id.rl_en_mode, "field 'rlBasicMode'", RelativeLayout.class);
    viewBasicMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ch_mode, "field 'rlStrengthenMode' and method 'onViewClick'");
    target.rlStrengthenMode = Utils.castView(view, R.id.rl_ch_mode, "field 'rlStrengthenMode'", RelativeLayout.class);
    viewStrengthenMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // One of three selectable rows, together with the two above it. Each forwards to the same
    // handler, which must pick the mode from the clicked id.
    view = Utils.findRequiredView(source, R.id.rl_server_mode, "field 'serverMode' and method 'onViewClick'");
    target.serverMode = Utils.castView(view, R.id.rl_server_mode, "field 'serverMode'", RelativeLayout.class);
    viewServerMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.cutLine = Utils.findRequiredViewAsType(source, R.id.rl_curLine, "field 'cutLine'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_server_start, "field 'serverStartBtn' and method 'onViewClick'");
    target.serverStartBtn = Utils.castView(view, R.id.tv_server_start, "field 'serverStartBtn'", TextView.class);
    viewServerStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.ivQueryModel = Utils.findRequiredViewAsType(source, R.id.iv_query_model, "field 'ivQueryModel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_customize, "field 'customeBtn' and method 'onViewClick'");
    target.customeBtn = Utils.castView(view, R.id.rl_customize, "field 'customeBtn'", RelativeLayout.class);
    viewCustomize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // A text view that is also clickable, so its field is a TextView while its listener is tracked
    // through viewProcessTip.
    view = Utils.findRequiredView(source, R.id.process_tip_view, "field 'processTipView' and method 'onViewClick'");
    target.processTipView = Utils.castView(view, R.id.process_tip_view, "field 'processTipView'", TextView.class);
    viewProcessTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.ivIconBasic = Utils.findRequiredViewAsType(source, R.id.iv_icon_eh, "field 'ivIconBasic'", ImageView.class);
    target.ivIconAdvanced = Utils.findRequiredViewAsType(source, R.id.iv_icon_advanced, "field 'ivIconAdvanced'", ImageView.class);
    target.ivIconServer = Utils.findRequiredViewAsType(source, R.id.iv_icon_server_figure, "field 'ivIconServer'", ImageView.class);
    // The selection-marker and divider views below are stored as plain View, so the layout may
    // change their concrete type without breaking this binding.
    target.ivBasicSelect = Utils.findRequiredView(source, R.id.iv_basic_select, "field 'ivBasicSelect'");
    target.ivAdvancedSelect = Utils.findRequiredView(source, R.id.iv_advanced_select, "field 'ivAdvancedSelect'");
    target.ivServerSelect = Utils.findRequiredView(source, R.id.iv_server_select, "field 'ivServerSelect'");
    target.rlServerSelect = Utils.findRequiredView(source, R.id.rl_server_select, "field 'rlServerSelect'");
    target.ehLineBasic = Utils.findRequiredView(source, R.id.eh_line_basic, "field 'ehLineBasic'");
    target.ehLinePortrait = Utils.findRequiredView(source, R.id.eh_line_portrait, "field 'ehLinePortrait'");
    target.tvServerFigure = Utils.findRequiredViewAsType(source, R.id.tv_server_figure, "field 'tvServerFigure'", TextView.class);
    target.ivLantern = Utils.findRequiredViewAsType(source, R.id.iv_lantern, "field 'ivLantern'", ImageView.class);
  }

  /**
   * Final and marked CallSuper, so subclass-style extension cannot skip this cleanup.
   */
  @Override
  @CallSuper
  public final void unbind() {
    ColorizeEditActivity target = this.target;
    // Calling unbind twice, or after the target was cleared, fails fast here instead of
    // dereferencing null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field reset so that any re-entrant or later unbind hits the check above.
    this.target = null;

    // After this point, activity code that reads any of these fields gets null. Such code must not
    // run after unbind, or must check for null.
    target.rlEdit = null;
    target.editView = null;
    target.gpuImageView = null;
    target.whiteMaskView = null;
    target.btnStart = null;
    target.btnSave = null;
    target.btnPreview = null;
    target.tvHeadline = null;
    target.ivCrop = null;
    target.btnChangeContrast = null;
    target.btnBack = null;
    target.rlMain = null;
    target.topLoading = null;
    target.initSize = null;
    target.curSize = null;
    target.editWholeContrastGuideView = null;
    target.enhanceFinishAnimation = null;
    target.rlEnhanced = null;
    target.ivPro = null;
    target.rlPro = null;
    target.logView = null;
    target.logTv = null;
    target.rlBasicMode = null;
    target.rlStrengthenMode = null;
    target.serverMode = null;
    target.cutLine = null;
    target.serverStartBtn = null;
    target.ivQueryModel = null;
    target.customeBtn = null;
    target.processTipView = null;
    target.ivIconBasic = null;
    target.ivIconAdvanced = null;
    target.ivIconServer = null;
    target.ivBasicSelect = null;
    target.ivAdvancedSelect = null;
    target.ivServerSelect = null;
    target.rlServerSelect = null;
    target.ehLineBasic = null;
    target.ehLinePortrait = null;
    target.tvServerFigure = null;
    target.ivLantern = null;

    // The anonymous listeners capture target, so leaving them on the views would keep the activity
    // reachable from the view tree. Each one is removed and its reference dropped in turn.
    viewStart.setOnClickListener(null);
    viewStart = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewCrop.setOnClickListener(null);
    viewCrop = null;
    viewChangeContrast.setOnClickListener(null);
    viewChangeContrast = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewEnhanced.setOnClickListener(null);
    viewEnhanced = null;
    viewPro.setOnClickListener(null);
    viewPro = null;
    viewBasicMode.setOnClickListener(null);
    viewBasicMode = null;
    viewStrengthenMode.setOnClickListener(null);
    viewStrengthenMode = null;
    viewServerMode.setOnClickListener(null);
    viewServerMode = null;
    viewServerStart.setOnClickListener(null);
    viewServerStart = null;
    viewCustomize.setOnClickListener(null);
    viewCustomize = null;
    // Last of the thirteen. Adding a clickable binding in the constructor requires a matching
    // field and a matching removal here, or its listener outlives the binding.
    viewProcessTip.setOnClickListener(null);
    viewProcessTip = null;
  }
}
