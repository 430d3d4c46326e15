/*
 * Connects a SelfieActivity to the views of its layout: the constructor looks up each required
 * view under a source view by resource id and writes it into the activity's fields. Twelve of
 * those views also get a debouncing click listener that passes the clicked view to the activity's
 * onViewClick, so that method must tell its callers apart by id. The binding keeps its own
 * reference to each clicked view, and unbind uses it to drop every listener and clear every
 * activity field. Construction must happen once the layout is in place, and unbind may run only
 * once afterwards.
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

import com.welnolix.perfectme.view.FaceDetectView;
import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

/**
 * Holds the bound activity plus one reference per clickable view; the activity's field names
 * appear only inside the description strings passed to Utils.
 */
public class SelfieActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null and uses that as the sign that
   * the bindings are already cleared.
   */
  public SelfieActivity target;

  /**
   * Each of the View fields below holds a view that received a click listener, so unbind can
   * detach it later even after the matching activity field has been cleared.
   */
  public View startView;

  public View saveView;

  public View proView;

  public View cropView;

  public View detectView;

  public View changeContrastView;

  public View enModeView;

  public View chModeView;

  public View aiModeView;

  public View enhancedView;

  public View customizeView;

  /**
   * The back button is kept only here: no activity field receives it, so unbinding it depends
   * entirely on this reference.
   */
  public View backView;

  /**
   * Must run on the UI thread, and source must already contain every listed id. A missing id makes
   * Utils throw IllegalStateException, and the description string (such as "field 'rlEdit'") names
   * the field in that error message.
   */
  @UiThread
  public SelfieActivity_ViewBinding(final SelfieActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, first as the result of the lookup and then as the listener's
    // owner and the saved reference.
    View view;
    // findRequiredViewAsType both finds the view and checks it against the given class, so a
    // layout element of another type fails here instead of at a later use.
    target.rlEdit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
    target.rlChangeFace = Utils.findRequiredViewAsType(source, R.id.rl_change_face, "field 'rlChangeFace'", RelativeLayout.class);
    target.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
    target.ivQueryModel = Utils.findRequiredViewAsType(source, R.id.iv_query_model, "field 'ivQueryModel'", ImageView.class);
    // The description names both the field and the handler, so an error for this id says which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'btnStart' and method 'onViewClick'");
    // castView checks the found view against TextView before it is stored in btnStart.
    target.btnStart = Utils.castView(view, R.id.tv_start, "field 'btnStart'", TextView.class);
    // Kept so unbind can later clear this view's listener.
    startView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the main thread
    // has handled the previous one, so a rapid double tap on any of these views reaches
    // onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view itself is passed, so onViewClick receives this button whichever of the twelve
        // listeners fired.
        target.onViewClick(v);
      }
    });
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.rlSubLine = Utils.findRequiredViewAsType(source, R.id.rl_sub_line, "field 'rlSubLine'", RelativeLayout.class);
    target.editView = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'editView'", GlSFContrastView.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", AutoBeautyTextureView.class);
    target.touchView = Utils.findRequiredViewAsType(source, R.id.touch_view, "field 'touchView'", GLFaceTouchView.class);
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'ivSave' and method 'onViewClick'");
    target.ivSave = Utils.castView(view, R.id.iv_save, "field 'ivSave'", ImageView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pro, "field 'ivPro' and method 'onViewClick'");
    target.ivPro = Utils.castView(view, R.id.iv_pro, "field 'ivPro'", ImageView.class);
    proView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'btnSave'", RelativeLayout.class);
    // Unlike the mode buttons, this lookup is not cast, so btnCrop receives the plain View with no
    // type check.
    view = Utils.findRequiredView(source, R.id.iv_edit_crop, "field 'btnCrop' and method 'onViewClick'");
    target.btnCrop = view;
    cropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
    target.faceLoading = Utils.findRequiredViewAsType(source, R.id.face_loading_view, "field 'faceLoading'", RelativeLayout.class);
    target.editWholeContrastGuideView = Utils.findRequiredViewAsType(source, R.id.whole_contrast_guide_view, "field 'editWholeContrastGuideView'", EditWholeContrastGuideView.class);
    view = Utils.findRequiredView(source, R.id.tv_detect, "field 'tvDetect' and method 'onViewClick'");
    target.tvDetect = view;
    detectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.rlDetect = Utils.findRequiredViewAsType(source, R.id.rl_detect_online, "field 'rlDetect'", RelativeLayout.class);
    target.faceDetectView = Utils.findRequiredViewAsType(source, R.id.faceDetectView, "field 'faceDetectView'", FaceDetectView.class);
    // Both mask views are bound as plain View with no type check and no listener.
    target.ivMask2 = Utils.findRequiredView(source, R.id.iv_mask2, "field 'ivMask2'");
    target.ivMask3 = Utils.findRequiredView(source, R.id.iv_mask3, "field 'ivMask3'");
    target.mTvMultiFace = Utils.findRequiredViewAsType(source, R.id.tv_multi_face, "field 'mTvMultiFace'", TextView.class);
    target.mIvChangeFace = Utils.findRequiredViewAsType(source, R.id.iv_change_face, "field 'mIvChangeFace'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_change_contrast, "field 'btnChangeContrast' and method 'onViewClick'");
    target.btnChangeContrast = view;
    changeContrastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // btnPreview is bound without a click listener here, so any touch handling for it is set up on
    // the activity side.
    target.btnPreview = Utils.findRequiredView(source, R.id.iv_preview, "field 'btnPreview'");
    view = Utils.findRequiredView(source, R.id.rl_en_mode, "field 'rlEnMode' and method 'onViewClick'");
    target.rlEnMode = Utils.castView(view, R.id.rl_en_mode, "field 'rlEnMode'", RelativeLayout.class);
    enModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ch_mode, "field 'rlChMode' and method 'onViewClick'");
    target.rlChMode = Utils.castView(view, R.id.rl_ch_mode, "field 'rlChMode'", RelativeLayout.class);
    chModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ai_mode, "field 'rlAiMode' and method 'onViewClick'");
    target.rlAiMode = Utils.castView(view, R.id.rl_ai_mode, "field 'rlAiMode'", RelativeLayout.class);
    aiModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_enhanced, "field 'rlEnhanced' and method 'onViewClick'");
    target.rlEnhanced = Utils.castView(view, R.id.rl_enhanced, "field 'rlEnhanced'", RelativeLayout.class);
    enhancedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_customize, "field 'customeBtn' and method 'onViewClick'");
    target.customeBtn = Utils.castView(view, R.id.rl_customize, "field 'customeBtn'", RelativeLayout.class);
    customizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.logView = Utils.findRequiredViewAsType(source, R.id.log_tv_view, "field 'logView'", ScrollView.class);
    target.logTv = Utils.findRequiredViewAsType(source, R.id.log_tv, "field 'logTv'", TextView.class);
    target.enhanceFinishAnimation = Utils.findRequiredViewAsType(source, R.id.enhance_finish_animation, "field 'enhanceFinishAnimation'", LoadingFinishDialogView.class);
    target.ivIconNatural = Utils.findRequiredViewAsType(source, R.id.iv_icon_natural, "field 'ivIconNatural'", ImageView.class);
    target.ivIconRefined = Utils.findRequiredViewAsType(source, R.id.iv_icon_refined, "field 'ivIconRefined'", ImageView.class);
    target.ivIconAi = Utils.findRequiredViewAsType(source, R.id.iv_icon_ai, "field 'ivIconAi'", ImageView.class);
    target.ivNaturalSelect = Utils.findRequiredViewAsType(source, R.id.iv_natural_select, "field 'ivNaturalSelect'", ImageView.class);
    target.ivRefinedSelect = Utils.findRequiredViewAsType(source, R.id.iv_refined_select, "field 'ivRefinedSelect'", ImageView.class);
    target.ivAiSelect = Utils.findRequiredViewAsType(source, R.id.iv_ai_select, "field 'ivAiSelect'", ImageView.class);
    target.ehLineBasic = Utils.findRequiredView(source, R.id.eh_line_basic, "field 'ehLineBasic'");
    target.ehLinePortrait = Utils.findRequiredView(source, R.id.eh_line_portrait, "field 'ehLinePortrait'");
    // The description mentions only the method, which matches the missing field assignment below.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  /**
   * Clears every binding the constructor made; the method is final, so the cleanup order below
   * cannot be changed by overriding it.
   */
  @Override
  @CallSuper
  public final void unbind() {
    SelfieActivity target = this.target;
    // A second call finds target already null and fails fast instead of touching views that were
    // cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a call made while this cleanup is still running also hits
    // the check above.
    this.target = null;

    // Nulling each field keeps the activity from holding on to views of a layout that is no longer
    // bound; the list matches the fields assigned in the constructor.
    target.rlEdit = null;
    target.rlChangeFace = null;
    target.tvHeadline = null;
    target.ivQueryModel = null;
    target.btnStart = null;
    target.rlMain = null;
    target.rlSubLine = null;
    target.editView = null;
    target.textureView = null;
    target.touchView = null;
    target.ivSave = null;
    target.ivPro = null;
    target.btnSave = null;
    target.btnCrop = null;
    target.topLoading = null;
    target.faceLoading = null;
    target.editWholeContrastGuideView = null;
    target.tvDetect = null;
    target.rlDetect = null;
    target.faceDetectView = null;
    target.ivMask2 = null;
    target.ivMask3 = null;
    target.mTvMultiFace = null;
    target.mIvChangeFace = null;
    target.btnChangeContrast = null;
    target.btnPreview = null;
    target.rlEnMode = null;
    target.rlChMode = null;
    target.rlAiMode = null;
    target.rlEnhanced = null;
    target.customeBtn = null;
    target.logView = null;
    target.logTv = null;
    target.enhanceFinishAnimation = null;
    target.ivIconNatural = null;
    target.ivIconRefined = null;
    target.ivIconAi = null;
    target.ivNaturalSelect = null;
    target.ivRefinedSelect = null;
    target.ivAiSelect = null;
    target.ehLineBasic = null;
    target.ehLinePortrait = null;

    // Removing each listener matters because every anonymous listener captures target, so a view
    // that outlives this binding would otherwise keep the activity reachable and could still call
    // onViewClick.
    startView.setOnClickListener(null);
    startView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    proView.setOnClickListener(null);
    proView = null;
    cropView.setOnClickListener(null);
    cropView = null;
    detectView.setOnClickListener(null);
    detectView = null;
    changeContrastView.setOnClickListener(null);
    changeContrastView = null;
    enModeView.setOnClickListener(null);
    enModeView = null;
    chModeView.setOnClickListener(null);
    chModeView = null;
    aiModeView.setOnClickListener(null);
    aiModeView = null;
    enhancedView.setOnClickListener(null);
    enhancedView = null;
    customizeView.setOnClickListener(null);
    customizeView = null;
    // The back view is detached last; this saved reference is the only way to reach it, because
    // the activity never stored it.
    backView.setOnClickListener(null);
    backView = null;
  }
}
