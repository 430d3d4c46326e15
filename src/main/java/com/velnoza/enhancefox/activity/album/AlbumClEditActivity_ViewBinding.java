/*
 * Connects the views of an inflated layout to fields of AlbumClEditActivity and sends clicks on
 * eleven of those views to the activity's single onViewClick method. The constructor does all the
 * lookups, casts and listener wiring in one pass over the source view. unbind reverses this: it
 * nulls every activity field, then detaches each listener. Both must run on the UI thread, and
 * unbind may run only once per binding.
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
 * Implements Unbinder, so the caller keeps this object and calls unbind once, when the bound views
 * are no longer used.
 */
public class AlbumClEditActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and also serves as the flag that tells a second unbind call the bindings
   * are already gone.
   */
  private AlbumClEditActivity target;

  /**
   * These eleven references point to the views that received click listeners. unbind needs them
   * because it nulls the activity's own fields before it detaches the listeners.
   */
  private View startView;
  private View saveView;
  private View changeContrastView;
  private View backView;
  private View enhancedView;
  private View basicModeView;
  private View strengthenModeView;
  private View serverModeView;
  private View serverStartView;
  private View customizeView;
  private View processTipClickView;

  /**
   * Precondition: source must contain every id used below, each with a compatible class. A missing
   * id or a wrong class throws IllegalStateException with the quoted description in its message,
   * leaving the fields assigned before the failure already set.
   */
  @UiThread
  public AlbumClEditActivity_ViewBinding(AlbumClEditActivity target, View source) {
    this.target = target;

    target.rlEdit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
    target.editView = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'editView'", GlEhContrastView.class);
    target.gpuImageView = Utils.findRequiredViewAsType(source, R.id.giv, "field 'gpuImageView'", GPUImageView.class);
    // Bound as a plain View with no cast, so any view class under this id is accepted.
    target.whiteMaskView = Utils.findRequiredView(source, R.id.surfaceview_mask, "field 'whiteMaskView'");
    // Reused for each clickable view. Each one is found, cast to its field's type, kept in a
    // private field for unbind, and then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'btnStart' and method 'onViewClick'");
    target.btnStart = Utils.castView(view, R.id.tv_start, "field 'btnStart'", TextView.class);
    startView = view;
    // The listener captures the constructor's target parameter, not this.target, so it keeps the
    // activity reachable until unbind removes it. DebouncingOnClickListener drops a click that
    // arrives before the previous click's handling is re-enabled on the main thread, so a rapid
    // double tap yields one onViewClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eleven listeners call the same method, so onViewClick must tell the buttons apart by
        // the id of v.
        target.onViewClick(v);
      }
    });
    target.btnPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'btnPreview'", ImageView.class);
    target.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'btnSave' and method 'onViewClick'");
    target.btnSave = Utils.castView(view, R.id.tv_save, "field 'btnSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change_contrast, "field 'btnChangeContrast' and method 'onViewClick'");
    target.btnChangeContrast = Utils.castView(view, R.id.iv_change_contrast, "field 'btnChangeContrast'", ImageView.class);
    changeContrastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'btnBack' and method 'onViewClick'");
    target.btnBack = Utils.castView(view, R.id.iv_back, "field 'btnBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
    target.initSize = Utils.findRequiredViewAsType(source, R.id.init_size, "field 'initSize'", TextView.class);
    target.curSize = Utils.findRequiredViewAsType(source, R.id.cur_size, "field 'curSize'", TextView.class);
    target.editWholeContrastGuideView = Utils.findRequiredViewAsType(source, R.id.whole_contrast_guide_view, "field 'editWholeContrastGuideView'", EditWholeContrastGuideView.class);
    target.enhanceFinishAnimation = Utils.findRequiredViewAsType(source, R.id.colorize_finish_animation, "field 'enhanceFinishAnimation'", LoadingFinishDialogView.class);
    // rl_enhanced is both stored as a field and made clickable, so changing its visibility also
    // changes whether it can receive clicks.
    view = Utils.findRequiredView(source, R.id.rl_enhanced, "field 'rlEnhanced' and method 'onViewClick'");
    target.rlEnhanced = Utils.castView(view, R.id.rl_enhanced, "field 'rlEnhanced'", RelativeLayout.class);
    enhancedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.logView = Utils.findRequiredViewAsType(source, R.id.log_tv_view, "field 'logView'", ScrollView.class);
    target.logTv = Utils.findRequiredViewAsType(source, R.id.log_tv, "field 'logTv'", TextView.class);
    // The id rl_en_mode binds to rlBasicMode, and on the next binding rl_ch_mode binds to
    // rlStrengthenMode. Searching the layout for the field names will not find these views.
    view = Utils.findRequiredView(source, R.id.rl_en_mode, "field 'rlBasicMode' and method 'onViewClick'");
    target.rlBasicMode = Utils.castView(view, R.id.rl_en_mode, "field 'rlBasicMode'", RelativeLayout.class);
    basicModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ch_mode, "field 'rlStrengthenMode' and method 'onViewClick'");
    target.rlStrengthenMode = Utils.castView(view, R.id.rl_ch_mode, "field 'rlStrengthenMode'", RelativeLayout.class);
    strengthenModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The id rl_server_mode binds to the field serverMode, and its private reference is
    // serverModeView.
    view = Utils.findRequiredView(source, R.id.rl_server_mode, "field 'serverMode' and method 'onViewClick'");
    target.serverMode = Utils.castView(view, R.id.rl_server_mode, "field 'serverMode'", RelativeLayout.class);
    serverModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The field cutLine is bound from the id rl_curLine. The names differ, so search by id when
    // tracing this view.
    target.cutLine = Utils.findRequiredViewAsType(source, R.id.rl_curLine, "field 'cutLine'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_server_start, "field 'serverStartBtn' and method 'onViewClick'");
    target.serverStartBtn = Utils.castView(view, R.id.tv_server_start, "field 'serverStartBtn'", TextView.class);
    serverStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.ivQueryModel = Utils.findRequiredViewAsType(source, R.id.iv_query_model, "field 'ivQueryModel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_customize, "field 'customeBtn' and method 'onViewClick'");
    target.customeBtn = Utils.castView(view, R.id.rl_customize, "field 'customeBtn'", RelativeLayout.class);
    customizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The activity field is processTipView, and this class keeps the same view as
    // processTipClickView for listener removal.
    view = Utils.findRequiredView(source, R.id.process_tip_view, "field 'processTipView' and method 'onViewClick'");
    target.processTipView = Utils.castView(view, R.id.process_tip_view, "field 'processTipView'", TextView.class);
    processTipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The id iv_icon_eh binds to ivIconBasic, which is another case where the id and the field
    // name differ.
    target.ivIconBasic = Utils.findRequiredViewAsType(source, R.id.iv_icon_eh, "field 'ivIconBasic'", ImageView.class);
    target.ivIconAdvanced = Utils.findRequiredViewAsType(source, R.id.iv_icon_advanced, "field 'ivIconAdvanced'", ImageView.class);
    target.ivIconServer = Utils.findRequiredViewAsType(source, R.id.iv_icon_server_figure, "field 'ivIconServer'", ImageView.class);
    // These selection markers and lines are bound as plain View with no click handling, so only
    // visibility or layout changes apply to them.
    target.ivBasicSelect = Utils.findRequiredView(source, R.id.iv_basic_select, "field 'ivBasicSelect'");
    target.ivAdvancedSelect = Utils.findRequiredView(source, R.id.iv_advanced_select, "field 'ivAdvancedSelect'");
    target.ivServerSelect = Utils.findRequiredView(source, R.id.iv_server_select, "field 'ivServerSelect'");
    target.rlServerSelect = Utils.findRequiredView(source, R.id.rl_server_select, "field 'rlServerSelect'");
    target.ehLineBasic = Utils.findRequiredView(source, R.id.eh_line_basic, "field 'ehLineBasic'");
    target.ehLinePortrait = Utils.findRequiredView(source, R.id.eh_line_portrait, "field 'ehLinePortrait'");
    target.tvServerFigure = Utils.findRequiredViewAsType(source, R.id.tv_server_figure, "field 'tvServerFigure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumClEditActivity target = this.target;
    // A second call throws instead of silently doing nothing, which exposes double unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a call re-entering unbind during cleanup also hits the
    // check above.
    this.target = null;

    // After this block, any activity code that reads these fields gets null. Code that can run
    // after unbind, such as delayed callbacks, must check for null first.
    target.rlEdit = null;
    target.editView = null;
    target.gpuImageView = null;
    target.whiteMaskView = null;
    target.btnStart = null;
    target.btnPreview = null;
    target.tvHeadline = null;
    target.btnSave = null;
    target.btnChangeContrast = null;
    target.btnBack = null;
    target.rlMain = null;
    target.topLoading = null;
    target.initSize = null;
    target.curSize = null;
    target.editWholeContrastGuideView = null;
    target.enhanceFinishAnimation = null;
    target.rlEnhanced = null;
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

    // Listeners are removed through the private references because the matching activity fields
    // were just nulled. Passing null to setOnClickListener releases each listener and, with it,
    // the listener's reference to the activity.
    startView.setOnClickListener(null);
    startView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    changeContrastView.setOnClickListener(null);
    changeContrastView = null;
    backView.setOnClickListener(null);
    backView = null;
    enhancedView.setOnClickListener(null);
    enhancedView = null;
    basicModeView.setOnClickListener(null);
    basicModeView = null;
    strengthenModeView.setOnClickListener(null);
    strengthenModeView = null;
    serverModeView.setOnClickListener(null);
    serverModeView = null;
    serverStartView.setOnClickListener(null);
    serverStartView = null;
    customizeView.setOnClickListener(null);
    customizeView = null;
    processTipClickView.setOnClickListener(null);
    processTipClickView = null;
  }
}
