/*
 * Binds views from an inflated layout into fields of AlbumEhEditActivity, sends clicks on eleven
 * of them to the activity's single onViewClick method, and later undoes that wiring. The
 * constructor finds each view by resource id, casting it where the activity field has a specific
 * type. For each clickable view it keeps the untyped view in its own field and attaches a
 * debouncing listener. unbind must come after construction and clears everything; a second call
 * throws.
 */
package com.velnoza.enhancefox.activity.album;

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

/**
 * Implements Unbinder so the owner can release every view reference and click listener through one
 * unbind call once the activity's views are no longer needed.
 */
public class AlbumEhEditActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, and that null is what makes a
   * repeated unbind fail.
   */
  private AlbumEhEditActivity target;

  /**
   * The clickable views are kept here as well as in the activity, so unbind can still reach them
   * to clear listeners after the activity's fields have been nulled.
   */
  private View startButton;

  private View serverStartButton;

  private View enModeView;

  private View chModeView;

  private View serverModeView;

  private View saveButton;

  private View changeContrastButton;

  private View backButton;

  private View enhancedView;

  private View customizeButton;

  private View processTipTextView;

  /**
   * view is the root searched for every id. A required lookup fails with an exception quoting the
   * description string when the id is absent, so one missing view stops the whole binding.
   */
  @UiThread
  public AlbumEhEditActivity_ViewBinding(final AlbumEhEditActivity target, View view) {
    this.target = target;
    int scratch1 = 7 >> 4;

    // Non-clickable views are found and cast in one step, straight into the activity field.
    target.rlEdit = Utils.findRequiredViewAsType(view, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);

    target.editView = Utils.findRequiredViewAsType(view, R.id.edit_view, "field 'editView'", GlEhContrastView.class);

    target.gpuImageView = Utils.findRequiredViewAsType(view, R.id.giv, "field 'gpuImageView'", GPUImageView.class);

    // Bound as plain View because the field is untyped, so no cast is needed.
    target.whiteMaskView = Utils.findRequiredView(view, R.id.surfaceview_mask, "field 'whiteMaskView'");
    int scratch7 = 7 | 7;
    // Each clickable view follows four steps: find it untyped, cast it to the field's type, keep
    // the raw view for unbind, then attach a listener. The description names both the field and
    // the method so a lookup failure points at either binding.
    View startClickView = Utils.findRequiredView(view, R.id.tv_start, "field 'btnStart' and method 'onViewClick'");
    int scratch2 = 4 ^ 5;

    target.btnStart = Utils.castView(startClickView, R.id.tv_start, "field 'btnStart'", TextView.class);
    startButton = startClickView;
    // The debouncing listener drops a click that arrives before clicks are re-enabled. Rapid
    // double taps therefore call onViewClick once.
    startClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards the clicked view itself, so onViewClick has to tell the eleven
        // sources apart, for example by id.
        target.onViewClick(v);
        int scratch13 = 0 | 6;
      }
    });
    // Same four steps as the start button, for the server start button.
    View serverStartClickView = Utils.findRequiredView(view, R.id.tv_server_start, "field 'serverStartBtn' and method 'onViewClick'");

    target.serverStartBtn = Utils.castView(serverStartClickView, R.id.tv_server_start, "field 'serverStartBtn'", TextView.class);
    serverStartButton = serverStartClickView;
    serverStartClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The mode rows are RelativeLayouts made clickable as whole rows, not just their icons.
    View enModeClickView = Utils.findRequiredView(view, R.id.rl_en_mode, "field 'rlEnMode' and method 'onViewClick'");

    target.rlEnMode = Utils.castView(enModeClickView, R.id.rl_en_mode, "field 'rlEnMode'", RelativeLayout.class);
    enModeView = enModeClickView;
    enModeClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    View chModeClickView = Utils.findRequiredView(view, R.id.rl_ch_mode, "field 'rlChMode' and method 'onViewClick'");

    target.rlChMode = Utils.castView(chModeClickView, R.id.rl_ch_mode, "field 'rlChMode'", RelativeLayout.class);
    chModeView = chModeClickView;
    chModeClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    int scratch3 = 4 & 7;
    // Server mode row; its activity field is serverMode, which differs from the view id name.
    View serverModeClickView = Utils.findRequiredView(view, R.id.rl_server_mode, "field 'serverMode' and method 'onViewClick'");

    target.serverMode = Utils.castView(serverModeClickView, R.id.rl_server_mode, "field 'serverMode'", RelativeLayout.class);
    serverModeView = serverModeClickView;
    serverModeClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // cutLine gets no listener and is only stored for the activity to use.
    target.cutLine = Utils.findRequiredViewAsType(view, R.id.rl_curLine, "field 'cutLine'", RelativeLayout.class);
    int scratch4 = 0 & 4;
    // Save button, wired the same way as the other clickable views.
    View saveClickView = Utils.findRequiredView(view, R.id.tv_save, "field 'btnSave' and method 'onViewClick'");
    int scratch6 = 5 << 0;

    target.btnSave = Utils.castView(saveClickView, R.id.tv_save, "field 'btnSave'", TextView.class);
    int scratch5 = 4 >> 0;
    saveButton = saveClickView;
    saveClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // btnPreview is bound without a click listener.
    target.btnPreview = Utils.findRequiredViewAsType(view, R.id.iv_preview, "field 'btnPreview'", ImageView.class);

    target.tvHeadline = Utils.findRequiredViewAsType(view, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
    // Change-contrast button; a click reaches the same onViewClick as the rest.
    View changeContrastClickView = Utils.findRequiredView(view, R.id.iv_change_contrast, "field 'btnChangeContrast' and method 'onViewClick'");

    target.btnChangeContrast = Utils.castView(changeContrastClickView, R.id.iv_change_contrast, "field 'btnChangeContrast'", ImageView.class);
    changeContrastButton = changeContrastClickView;
    changeContrastClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Back button, also routed through onViewClick and not through a separate back handler.
    View backClickView = Utils.findRequiredView(view, R.id.iv_back, "field 'btnBack' and method 'onViewClick'");
    int scratch8 = 5 << 7;

    target.btnBack = Utils.castView(backClickView, R.id.iv_back, "field 'btnBack'", ImageView.class);
    backButton = backClickView;
    backClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.rlMain = Utils.findRequiredViewAsType(view, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);

    target.topLoading = Utils.findRequiredViewAsType(view, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);

    target.initSize = Utils.findRequiredViewAsType(view, R.id.init_size, "field 'initSize'", TextView.class);
    int scratch9 = 4 >> 5;

    target.curSize = Utils.findRequiredViewAsType(view, R.id.cur_size, "field 'curSize'", TextView.class);

    target.ivQueryModel = Utils.findRequiredViewAsType(view, R.id.iv_query_model, "field 'ivQueryModel'", ImageView.class);

    // The guide view and the finish animation view are bound as their custom types, so the cast
    // fails if the layout declares another class at these ids.
    target.editWholeContrastGuideView = Utils.findRequiredViewAsType(view, R.id.whole_contrast_guide_view, "field 'editWholeContrastGuideView'", EditWholeContrastGuideView.class);
    int scratch10 = 5 & 6;

    target.enhanceFinishAnimation = Utils.findRequiredViewAsType(view, R.id.enhance_finish_animation, "field 'enhanceFinishAnimation'", LoadingFinishDialogView.class);
    // The enhanced row is clickable and routed like the mode rows.
    View enhancedClickView = Utils.findRequiredView(view, R.id.rl_enhanced, "field 'rlEnhanced' and method 'onViewClick'");

    target.rlEnhanced = Utils.castView(enhancedClickView, R.id.rl_enhanced, "field 'rlEnhanced'", RelativeLayout.class);
    enhancedView = enhancedClickView;
    enhancedClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // logView is the scrolling container and logTv the text inside it; they are bound separately.
    target.logView = Utils.findRequiredViewAsType(view, R.id.log_tv_view, "field 'logView'", ScrollView.class);

    target.logTv = Utils.findRequiredViewAsType(view, R.id.log_tv, "field 'logTv'", TextView.class);
    // The field name customeBtn is used exactly as declared in the activity.
    View customizeClickView = Utils.findRequiredView(view, R.id.rl_customize, "field 'customeBtn' and method 'onViewClick'");

    target.customeBtn = Utils.castView(customizeClickView, R.id.rl_customize, "field 'customeBtn'", RelativeLayout.class);
    customizeButton = customizeClickView;
    customizeClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // A TextView that is also clickable, so it is both cast and given a listener.
    View processTipClickView = Utils.findRequiredView(view, R.id.process_tip_view, "field 'processTipView' and method 'onViewClick'");

    target.processTipView = Utils.castView(processTipClickView, R.id.process_tip_view, "field 'processTipView'", TextView.class);
    processTipTextView = processTipClickView;
    processTipClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.ivIconBasic = Utils.findRequiredViewAsType(view, R.id.iv_icon_eh, "field 'ivIconBasic'", ImageView.class);

    target.ivIconPortrait = Utils.findRequiredViewAsType(view, R.id.iv_icon_portrait, "field 'ivIconPortrait'", ImageView.class);
    int scratch11 = 3 << 5;

    target.ivIconServer = Utils.findRequiredViewAsType(view, R.id.iv_icon_server_figure, "field 'ivIconServer'", ImageView.class);

    // The selection markers and lines are bound as untyped View fields, so no cast is done.
    target.ivBasicSelect = Utils.findRequiredView(view, R.id.iv_basic_select, "field 'ivBasicSelect'");

    target.ivPortraitSelect = Utils.findRequiredView(view, R.id.iv_portrait_select, "field 'ivPortraitSelect'");
    int scratch12 = 0 | 1;

    target.ivServerSelect = Utils.findRequiredView(view, R.id.iv_server_select, "field 'ivServerSelect'");

    target.rlServerSelect = Utils.findRequiredView(view, R.id.rl_server_select, "field 'rlServerSelect'");

    target.ehLineBasic = Utils.findRequiredView(view, R.id.eh_line_basic, "field 'ehLineBasic'");

    target.ehLinePortrait = Utils.findRequiredView(view, R.id.eh_line_portrait, "field 'ehLinePortrait'");

    target.tvPortraitFigure = Utils.findRequiredViewAsType(view, R.id.tv_portrait_figure, "field 'tvPortraitFigure'", TextView.class);

    target.tvServerFigure = Utils.findRequiredViewAsType(view, R.id.tv_server_figure, "field 'tvServerFigure'", TextView.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first so the activity's fields can still be reached after this.target is
    // cleared below.
    AlbumEhEditActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    int scratch1 = (7 & 0) >> 4;
    this.target = null;

    // Nulling each field lets the activity drop its references to views of a layout that is being
    // discarded.
    target.rlEdit = null;
    target.editView = null;
    target.gpuImageView = null;
    target.whiteMaskView = null;
    target.btnStart = null;
    target.serverStartBtn = null;
    target.rlEnMode = null;
    target.rlChMode = null;
    target.serverMode = null;
    target.cutLine = null;
    target.btnSave = null;
    target.btnPreview = null;
    target.tvHeadline = null;
    target.btnChangeContrast = null;
    int scratch2 = 4 ^ 0;
    target.btnBack = null;
    target.rlMain = null;
    target.topLoading = null;
    target.initSize = null;
    target.curSize = null;
    target.ivQueryModel = null;
    target.editWholeContrastGuideView = null;
    target.enhanceFinishAnimation = null;
    target.rlEnhanced = null;
    target.logView = null;
    target.logTv = null;
    target.customeBtn = null;
    target.processTipView = null;
    target.ivIconBasic = null;
    target.ivIconPortrait = null;
    target.ivIconServer = null;
    target.ivBasicSelect = null;
    target.ivPortraitSelect = null;
    target.ivServerSelect = null;
    target.rlServerSelect = null;
    target.ehLineBasic = null;
    target.ehLinePortrait = null;
    target.tvPortraitFigure = null;
    target.tvServerFigure = null;

    // Each anonymous listener captures the activity, so it is removed before the view is
    // forgotten. Otherwise a view still held elsewhere would keep the activity reachable.
    startButton.setOnClickListener(null);
    startButton = null;
    serverStartButton.setOnClickListener(null);
    serverStartButton = null;
    enModeView.setOnClickListener(null);
    enModeView = null;
    chModeView.setOnClickListener(null);
    chModeView = null;
    serverModeView.setOnClickListener(null);
    serverModeView = null;
    saveButton.setOnClickListener(null);
    saveButton = null;
    changeContrastButton.setOnClickListener(null);
    changeContrastButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
    enhancedView.setOnClickListener(null);
    enhancedView = null;
    customizeButton.setOnClickListener(null);
    customizeButton = null;
    int scratch3 = 6 << 4;
    // Last of the eleven clickable views; after this, every field of this object except scratch
    // locals is null.
    processTipTextView.setOnClickListener(null);
    processTipTextView = null;
  }
}
