/*
 * Connects the edit activity's layout to its fields and click handling. The constructor finds each
 * required view by id inside source, casts it to the field's type and stores it on the activity.
 * For thirteen clickable views it also installs a debounced listener that forwards to the
 * activity's onViewClick. Those thirteen views are also kept in this object's own fields so that
 * unbind can detach their listeners later. unbind clears every activity field and listener exactly
 * once; a second call throws, so the binding can't be reused.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.gpuimage.GPUImageView;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

/**
 * Holds the references that are needed to undo the bindings its constructor creates.
 */
public class EnhanceEditActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled in; unbind sets it to null, and that null also marks that
   * unbinding has already happened.
   */
  public EnhanceEditActivity target;

  /**
   * Clickable views are kept here, apart from the activity's fields, because unbind nulls the
   * activity fields first and still needs these views afterwards to remove their listeners.
   */
  public View viewBtnStart;

  public View viewServerStartBtn;

  public View viewRlEnMode;

  public View viewRlChMode;

  public View viewServerMode;

  public View viewBtnSave;

  public View viewIvCrop;

  public View viewBtnChangeContrast;

  public View viewBtnBack;

  public View viewRlEnhanced;

  public View viewIvPro;

  public View viewCustomeBtn;

  public View viewProcessTipView;

  /**
   * Must run on the UI thread. If an id is missing from source or its view has another type, it
   * throws IllegalStateException, and the description string names the field. Fields are assigned
   * in order, so a failure partway through leaves the activity partly bound.
   */
  @UiThread
  public EnhanceEditActivity_ViewBinding(final EnhanceEditActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once without a type, cast for the activity
    // field, kept for unbind, and then given its listener.
    View view;
    target.rlEdit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
    target.editView = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'editView'", GlEhContrastView.class);
    target.gpuImageView = Utils.findRequiredViewAsType(source, R.id.giv, "field 'gpuImageView'", GPUImageView.class);
    // Assigned without a cast, so whiteMaskView is fetched as a plain View.
    target.whiteMaskView = Utils.findRequiredView(source, R.id.surfaceview_mask, "field 'whiteMaskView'");
    // The description names both the field and onViewClick because this view serves both roles;
    // every clickable view below follows the same pattern.
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'btnStart' and method 'onViewClick'");
    target.btnStart = Utils.castView(view, R.id.tv_start, "field 'btnStart'", TextView.class);
    viewBtnStart = view;
    // Each clickable view gets its own listener instance, yet all of them call the same
    // onViewClick with the clicked view. Any behaviour that differs per button must therefore be
    // decided from the view argument.
    view.setOnClickListener(new BtnStartClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_server_start, "field 'serverStartBtn' and method 'onViewClick'");
    target.serverStartBtn = Utils.castView(view, R.id.tv_server_start, "field 'serverStartBtn'", TextView.class);
    viewServerStartBtn = view;
    view.setOnClickListener(new ServerStartClickListener(target));
    view = Utils.findRequiredView(source, R.id.rl_en_mode, "field 'rlEnMode' and method 'onViewClick'");
    target.rlEnMode = Utils.castView(view, R.id.rl_en_mode, "field 'rlEnMode'", RelativeLayout.class);
    viewRlEnMode = view;
    view.setOnClickListener(new RlEnModeClickListener(target));
    view = Utils.findRequiredView(source, R.id.rl_ch_mode, "field 'rlChMode' and method 'onViewClick'");
    target.rlChMode = Utils.castView(view, R.id.rl_ch_mode, "field 'rlChMode'", RelativeLayout.class);
    viewRlChMode = view;
    view.setOnClickListener(new RlChModeClickListener(target));
    view = Utils.findRequiredView(source, R.id.rl_server_mode, "field 'serverMode' and method 'onViewClick'");
    target.serverMode = Utils.castView(view, R.id.rl_server_mode, "field 'serverMode'", RelativeLayout.class);
    viewServerMode = view;
    view.setOnClickListener(new ServerModeClickListener(target));
    // Views that have no click handler go through findRequiredViewAsType, which does the lookup
    // and the cast in a single call.
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
    target.cutLine = Utils.findRequiredViewAsType(source, R.id.rl_curLine, "field 'cutLine'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'btnSave' and method 'onViewClick'");
    target.btnSave = Utils.castView(view, R.id.iv_save, "field 'btnSave'", ImageView.class);
    viewBtnSave = view;
    view.setOnClickListener(new BtnSaveClickListener(target));
    target.btnPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'btnPreview'", ImageView.class);
    target.btnRemoveWatermark = Utils.findRequiredViewAsType(source, R.id.btn_remove_watermark, "field 'btnRemoveWatermark'", FrameLayout.class);
    target.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit_crop, "field 'ivCrop' and method 'onViewClick'");
    target.ivCrop = Utils.castView(view, R.id.iv_edit_crop, "field 'ivCrop'", ImageView.class);
    viewIvCrop = view;
    view.setOnClickListener(new IvCropClickListener(target));
    view = Utils.findRequiredView(source, R.id.iv_change_contrast, "field 'btnChangeContrast' and method 'onViewClick'");
    target.btnChangeContrast = Utils.castView(view, R.id.iv_change_contrast, "field 'btnChangeContrast'", ImageView.class);
    viewBtnChangeContrast = view;
    view.setOnClickListener(new BtnChangeContrastClickListener(target));
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'btnBack' and method 'onViewClick'");
    target.btnBack = Utils.castView(view, R.id.iv_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    view.setOnClickListener(new BtnBackClickListener(target));
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
    target.initSize = Utils.findRequiredViewAsType(source, R.id.init_size, "field 'initSize'", TextView.class);
    target.curSize = Utils.findRequiredViewAsType(source, R.id.cur_size, "field 'curSize'", TextView.class);
    target.ivQueryModel = Utils.findRequiredViewAsType(source, R.id.iv_query_model, "field 'ivQueryModel'", ImageView.class);
    target.editWholeContrastGuideView = Utils.findRequiredViewAsType(source, R.id.whole_contrast_guide_view, "field 'editWholeContrastGuideView'", EditWholeContrastGuideView.class);
    target.enhanceFinishAnimation = Utils.findRequiredViewAsType(source, R.id.enhance_finish_animation, "field 'enhanceFinishAnimation'", LoadingFinishDialogView.class);
    view = Utils.findRequiredView(source, R.id.rl_enhanced, "field 'rlEnhanced' and method 'onViewClick'");
    target.rlEnhanced = Utils.castView(view, R.id.rl_enhanced, "field 'rlEnhanced'", RelativeLayout.class);
    viewRlEnhanced = view;
    view.setOnClickListener(new RlEnhancedClickListener(target));
    view = Utils.findRequiredView(source, R.id.iv_pro, "field 'ivPro' and method 'onViewClick'");
    target.ivPro = Utils.castView(view, R.id.iv_pro, "field 'ivPro'", ImageView.class);
    viewIvPro = view;
    view.setOnClickListener(new IvProClickListener(target));
    target.rlPro = Utils.findRequiredViewAsType(source, R.id.rl_pro, "field 'rlPro'", RelativeLayout.class);
    target.logView = Utils.findRequiredViewAsType(source, R.id.log_tv_view, "field 'logView'", ScrollView.class);
    target.logTv = Utils.findRequiredViewAsType(source, R.id.log_tv, "field 'logTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_customize, "field 'customeBtn' and method 'onViewClick'");
    target.customeBtn = Utils.castView(view, R.id.rl_customize, "field 'customeBtn'", RelativeLayout.class);
    viewCustomeBtn = view;
    view.setOnClickListener(new CustomeBtnClickListener(target));
    view = Utils.findRequiredView(source, R.id.process_tip_view, "field 'processTipView' and method 'onViewClick'");
    target.processTipView = Utils.castView(view, R.id.process_tip_view, "field 'processTipView'", TextView.class);
    viewProcessTipView = view;
    // This is the last of the thirteen listener registrations; unbind removes them in the order
    // they were set here.
    view.setOnClickListener(new ProcessTipClickListener(target));
    target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    target.ivIconBasic = Utils.findRequiredViewAsType(source, R.id.iv_icon_eh, "field 'ivIconBasic'", ImageView.class);
    target.ivIconPortrait = Utils.findRequiredViewAsType(source, R.id.iv_icon_portrait, "field 'ivIconPortrait'", ImageView.class);
    target.ivIconServer = Utils.findRequiredViewAsType(source, R.id.iv_icon_server_figure, "field 'ivIconServer'", ImageView.class);
    // These selection markers and lines are fetched as plain View with no cast, unlike the typed
    // lookups around them.
    target.ivBasicSelect = Utils.findRequiredView(source, R.id.iv_basic_select, "field 'ivBasicSelect'");
    target.ivPortraitSelect = Utils.findRequiredView(source, R.id.iv_portrait_select, "field 'ivPortraitSelect'");
    target.rlServerSelect = Utils.findRequiredView(source, R.id.rl_server_select, "field 'rlServerSelect'");
    target.ivServerSelect = Utils.findRequiredView(source, R.id.iv_server_select, "field 'ivServerSelect'");
    target.ehLineBasic = Utils.findRequiredView(source, R.id.eh_line_basic, "field 'ehLineBasic'");
    target.ehLinePortrait = Utils.findRequiredView(source, R.id.eh_line_portrait, "field 'ehLinePortrait'");
    target.tvBasic = Utils.findRequiredViewAsType(source, R.id.tv_eh, "field 'tvBasic'", TextView.class);
    target.tvPortraitFigure = Utils.findRequiredViewAsType(source, R.id.tv_portrait_figure, "field 'tvPortraitFigure'", TextView.class);
    target.tvServerFigure = Utils.findRequiredViewAsType(source, R.id.tv_server_figure, "field 'tvServerFigure'", TextView.class);
    target.ivLantern = Utils.findRequiredViewAsType(source, R.id.iv_lantern, "field 'ivLantern'", ImageView.class);
    target.seekAdjust = Utils.findRequiredViewAsType(source, R.id.seek_adjust, "field 'seekAdjust'", SeekBar.class);
  }

  /**
   * Releases the binding once. After this call the activity's bound fields are null, and any later
   * read of them returns null.
   */
  @Override
  @CallSuper
  public final void unbind() {
    // Copied to a local variable before the field is cleared, so the rest of the method can still
    // reach the activity.
    EnhanceEditActivity target = this.target;
    // A second unbind finds target already null and throws here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first; that is why a repeated call fails fast at the check above.
    this.target = null;

    // Drops every view reference the activity holds, including the clickable views, whose
    // listeners are still attached at this point.
    target.rlEdit = null;
    target.editView = null;
    target.gpuImageView = null;
    target.whiteMaskView = null;
    target.btnStart = null;
    target.serverStartBtn = null;
    target.rlEnMode = null;
    target.rlChMode = null;
    target.serverMode = null;
    target.llBtn = null;
    target.cutLine = null;
    target.btnSave = null;
    target.btnPreview = null;
    target.btnRemoveWatermark = null;
    target.tvHeadline = null;
    target.ivCrop = null;
    target.btnChangeContrast = null;
    target.btnBack = null;
    target.rlMain = null;
    target.topLoading = null;
    target.initSize = null;
    target.curSize = null;
    target.ivQueryModel = null;
    target.editWholeContrastGuideView = null;
    target.enhanceFinishAnimation = null;
    target.rlEnhanced = null;
    target.ivPro = null;
    target.rlPro = null;
    target.logView = null;
    target.logTv = null;
    target.customeBtn = null;
    target.processTipView = null;
    target.ivSwitch = null;
    target.ivIconBasic = null;
    target.ivIconPortrait = null;
    target.ivIconServer = null;
    target.ivBasicSelect = null;
    target.ivPortraitSelect = null;
    target.rlServerSelect = null;
    target.ivServerSelect = null;
    target.ehLineBasic = null;
    target.ehLinePortrait = null;
    target.tvBasic = null;
    target.tvPortraitFigure = null;
    target.tvServerFigure = null;
    target.ivLantern = null;
    target.seekAdjust = null;

    // Listeners are removed through this object's own fields, which the clearing above did not
    // touch. Setting each listener to null also lets it be released, together with its reference
    // to the activity.
    viewBtnStart.setOnClickListener(null);
    viewBtnStart = null;
    viewServerStartBtn.setOnClickListener(null);
    viewServerStartBtn = null;
    viewRlEnMode.setOnClickListener(null);
    viewRlEnMode = null;
    viewRlChMode.setOnClickListener(null);
    viewRlChMode = null;
    viewServerMode.setOnClickListener(null);
    viewServerMode = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewIvCrop.setOnClickListener(null);
    viewIvCrop = null;
    viewBtnChangeContrast.setOnClickListener(null);
    viewBtnChangeContrast = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewRlEnhanced.setOnClickListener(null);
    viewRlEnhanced = null;
    viewIvPro.setOnClickListener(null);
    viewIvPro = null;
    viewCustomeBtn.setOnClickListener(null);
    viewCustomeBtn = null;
    viewProcessTipView.setOnClickListener(null);
    viewProcessTipView = null;
  }
}
