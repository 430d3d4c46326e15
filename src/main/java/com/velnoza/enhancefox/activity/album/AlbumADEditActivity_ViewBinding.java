/*
 * Connects an AlbumADEditActivity's view fields to children of a given root view and attaches
 * click handling, using ButterKnife's helper calls. The constructor fills each activity field by
 * id, checking that the view is present and, where a class is given, that it has that class. A
 * missing or mistyped view fails there, with a message that names the field. Eight clickable views
 * are also kept in this object's own fields, and each gets a debouncing listener that calls
 * activity.onViewClick. unbind reverses all of this once: it nulls every activity field, detaches
 * the eight listeners and clears target, so a second call throws.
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
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.gpuimage.GPUImageView;
import com.velnoza.enhancefox.view.contrast.GlAdjustContrastView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;
import com.edmodo.cropper.cropwindow.CropImageView;

public class AlbumADEditActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind, and unbind checks it
   * for null to refuse a second call.
   */
  public AlbumADEditActivity target;

  /**
   * This field and the next seven View fields keep the clickable views so that unbind can take
   * their listeners off; each is null after unbind.
   */
  public View startView;

  public View optimiseModeView;

  public View filterModeView;

  public View angleModeView;

  public View saveView;

  public View cropView;

  public View contrastView;

  public View backView;

  /**
   * The view argument is the root searched for every id. Each clickable view takes four steps:
   * look it up once, cast it into the activity field, remember it here, then attach its listener.
   * A failed lookup throws out of the constructor and leaves the views before it already bound and
   * wired.
   */
  @UiThread
  public AlbumADEditActivity_ViewBinding(final AlbumADEditActivity activity, View view) {
    this.target = activity;
    activity.rlEdit = Utils.findRequiredViewAsType(view, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
    activity.editView = Utils.findRequiredViewAsType(view, R.id.edit_view, "field 'editView'", GlAdjustContrastView.class);
    activity.gpuImageView = Utils.findRequiredViewAsType(view, R.id.giv, "field 'gpuImageView'", GPUImageView.class);
    // Bound as a plain View, so no class check is made and any view type with this id is accepted.
    activity.whiteMaskView = Utils.findRequiredView(view, R.id.surfaceview_mask, "field 'whiteMaskView'");
    // The description names both the field and the click method, so the error for a missing view
    // points at both uses.
    View startView = Utils.findRequiredView(view, R.id.tv_start, "field 'btnStart' and method 'onViewClick'");
    // castView checks the class after the lookup, so a view that is not a TextView fails here
    // rather than at first use.
    activity.btnStart = Utils.castView(startView, R.id.tv_start, "field 'btnStart'", TextView.class);
    this.startView = startView;
    startView.setOnClickListener(new StartClickListener(activity));
    View optimiseModeView = Utils.findRequiredView(view, R.id.rl_optimise_mode, "field 'rlOptimiseMode' and method 'onViewClick'");
    activity.rlOptimiseMode = Utils.castView(optimiseModeView, R.id.rl_optimise_mode, "field 'rlOptimiseMode'", RelativeLayout.class);
    this.optimiseModeView = optimiseModeView;
    optimiseModeView.setOnClickListener(new OptimiseModeClickListener(activity));
    View filterModeView = Utils.findRequiredView(view, R.id.rl_filter_mode, "field 'rlFilterMode' and method 'onViewClick'");
    activity.rlFilterMode = Utils.castView(filterModeView, R.id.rl_filter_mode, "field 'rlFilterMode'", RelativeLayout.class);
    this.filterModeView = filterModeView;
    filterModeView.setOnClickListener(new FilterModeClickListener(activity));
    View angleModeView = Utils.findRequiredView(view, R.id.rl_angle_mode, "field 'rlAngleMode' and method 'onViewClick'");
    activity.rlAngleMode = Utils.castView(angleModeView, R.id.rl_angle_mode, "field 'rlAngleMode'", RelativeLayout.class);
    this.angleModeView = angleModeView;
    angleModeView.setOnClickListener(new AngleModeClickListener(activity));
    activity.cutLine = Utils.findRequiredViewAsType(view, R.id.rl_curLine, "field 'cutLine'", RelativeLayout.class);
    View saveView = Utils.findRequiredView(view, R.id.btn_save, "field 'btnSave' and method 'onViewClick'");
    activity.btnSave = Utils.castView(saveView, R.id.btn_save, "field 'btnSave'", TextView.class);
    this.saveView = saveView;
    saveView.setOnClickListener(new SaveClickListener(activity));
    // rlSave and btnPreview, like the other bindings made only with findRequiredView, are taken as
    // plain Views with no type check.
    activity.rlSave = Utils.findRequiredView(view, R.id.rl_save, "field 'rlSave'");
    activity.btnPreview = Utils.findRequiredView(view, R.id.iv_preview, "field 'btnPreview'");
    activity.tvHeadline = Utils.findRequiredViewAsType(view, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
    View cropView = Utils.findRequiredView(view, R.id.iv_edit_crop, "field 'ivCrop' and method 'onViewClick'");
    // ivCrop receives the looked-up View directly with no cast, unlike the other clickable views.
    activity.ivCrop = cropView;
    this.cropView = cropView;
    cropView.setOnClickListener(new CropClickListener(activity));
    View contrastView = Utils.findRequiredView(view, R.id.iv_change_contrast, "field 'btnChangeContrast' and method 'onViewClick'");
    activity.btnChangeContrast = Utils.castView(contrastView, R.id.iv_change_contrast, "field 'btnChangeContrast'", ImageView.class);
    this.contrastView = contrastView;
    contrastView.setOnClickListener(new ContrastClickListener(activity));
    View backView = Utils.findRequiredView(view, R.id.iv_back, "field 'btnBack' and method 'onViewClick'");
    activity.btnBack = Utils.castView(backView, R.id.iv_back, "field 'btnBack'", ImageView.class);
    this.backView = backView;
    backView.setOnClickListener(new BackClickListener(activity));
    activity.rlMain = Utils.findRequiredViewAsType(view, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    activity.topLoading = Utils.findRequiredViewAsType(view, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
    activity.ivQueryModel = Utils.findRequiredViewAsType(view, R.id.iv_query_model, "field 'ivQueryModel'", ImageView.class);
    activity.editWholeContrastGuideView = Utils.findRequiredViewAsType(view, R.id.whole_contrast_guide_view, "field 'editWholeContrastGuideView'", EditWholeContrastGuideView.class);
    activity.enhanceFinishAnimation = Utils.findRequiredViewAsType(view, R.id.enhance_finish_animation, "field 'enhanceFinishAnimation'", LoadingFinishDialogView.class);
    activity.logView = Utils.findRequiredViewAsType(view, R.id.log_tv_view, "field 'logView'", ScrollView.class);
    activity.logTv = Utils.findRequiredViewAsType(view, R.id.log_tv, "field 'logTv'", TextView.class);
    activity.ivIconOptimise = Utils.findRequiredViewAsType(view, R.id.iv_icon_optimise, "field 'ivIconOptimise'", ImageView.class);
    activity.ivIconFilter = Utils.findRequiredViewAsType(view, R.id.iv_icon_filter, "field 'ivIconFilter'", ImageView.class);
    activity.ivIconAngle = Utils.findRequiredViewAsType(view, R.id.iv_icon_angle, "field 'ivIconAngle'", ImageView.class);
    activity.ivOptimiseSelect = Utils.findRequiredView(view, R.id.iv_optimise_select, "field 'ivOptimiseSelect'");
    activity.ivFilterSelect = Utils.findRequiredView(view, R.id.iv_filter_select, "field 'ivFilterSelect'");
    activity.ivAngleSelect = Utils.findRequiredView(view, R.id.iv_angle_select, "field 'ivAngleSelect'");
    activity.lineFilter = Utils.findRequiredView(view, R.id.line_filter, "field 'lineFilter'");
    activity.lineAngle = Utils.findRequiredView(view, R.id.line_angle, "field 'lineAngle'");
    activity.ivOptimiseHint = Utils.findRequiredView(view, R.id.iv_optimise_hint, "field 'ivOptimiseHint'");
    activity.ivFilterHint = Utils.findRequiredView(view, R.id.iv_filter_hint, "field 'ivFilterHint'");
    activity.ivAngleHint = Utils.findRequiredView(view, R.id.iv_angle_hint, "field 'ivAngleHint'");
    activity.imgCrop = Utils.findRequiredViewAsType(view, R.id.iv_crop, "field 'imgCrop'", ImageView.class);
    activity.imgCropData = Utils.findRequiredViewAsType(view, R.id.iv_crop_data, "field 'imgCropData'", ImageView.class);
    // imgCropRect must be the cropper library's CropImageView; its id is iv_crop_board, not the
    // iv_crop bound just above.
    activity.imgCropRect = Utils.findRequiredViewAsType(view, R.id.iv_crop_board, "field 'imgCropRect'", CropImageView.class);
    activity.cropEditArea = Utils.findRequiredViewAsType(view, R.id.crop_edit_area, "field 'cropEditArea'", RelativeLayout.class);
    activity.rlCropCorner = Utils.findRequiredViewAsType(view, R.id.rl_crop_corner, "field 'rlCropCorner'", RelativeLayout.class);
    activity.ivCorner1 = Utils.findRequiredViewAsType(view, R.id.iv_corner_1, "field 'ivCorner1'", ImageView.class);
    activity.ivCorner2 = Utils.findRequiredViewAsType(view, R.id.iv_corner_2, "field 'ivCorner2'", ImageView.class);
    activity.ivCorner3 = Utils.findRequiredViewAsType(view, R.id.iv_corner_3, "field 'ivCorner3'", ImageView.class);
    activity.ivCorner4 = Utils.findRequiredViewAsType(view, R.id.iv_corner_4, "field 'ivCorner4'", ImageView.class);
    activity.faceLoading = Utils.findRequiredViewAsType(view, R.id.face_loading_view, "field 'faceLoading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AlbumADEditActivity activity = this.target;
    if(activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // Cleared before the fields so that the guard above rejects any later call.
      this.target = null;
      // Nulling each field drops the activity's references to the view tree, and code that reads
      // these fields after unbind sees null.
      activity.rlEdit = null;
      activity.editView = null;
      activity.gpuImageView = null;
      activity.whiteMaskView = null;
      activity.btnStart = null;
      activity.rlOptimiseMode = null;
      activity.rlFilterMode = null;
      activity.rlAngleMode = null;
      activity.cutLine = null;
      activity.btnSave = null;
      activity.rlSave = null;
      activity.btnPreview = null;
      activity.tvHeadline = null;
      activity.ivCrop = null;
      activity.btnChangeContrast = null;
      activity.btnBack = null;
      activity.rlMain = null;
      activity.topLoading = null;
      activity.ivQueryModel = null;
      activity.editWholeContrastGuideView = null;
      activity.enhanceFinishAnimation = null;
      activity.logView = null;
      activity.logTv = null;
      activity.ivIconOptimise = null;
      activity.ivIconFilter = null;
      activity.ivIconAngle = null;
      activity.ivOptimiseSelect = null;
      activity.ivFilterSelect = null;
      activity.ivAngleSelect = null;
      activity.lineFilter = null;
      activity.lineAngle = null;
      activity.ivOptimiseHint = null;
      activity.ivFilterHint = null;
      activity.ivAngleHint = null;
      activity.imgCrop = null;
      activity.imgCropData = null;
      activity.imgCropRect = null;
      activity.cropEditArea = null;
      activity.rlCropCorner = null;
      activity.ivCorner1 = null;
      activity.ivCorner2 = null;
      activity.ivCorner3 = null;
      activity.ivCorner4 = null;
      activity.faceLoading = null;
      // Passing null removes the listener, which holds the activity, so the view no longer
      // references the activity through it; the view field is then dropped too.
      this.startView.setOnClickListener(null);
      this.startView = null;
      this.optimiseModeView.setOnClickListener(null);
      this.optimiseModeView = null;
      this.filterModeView.setOnClickListener(null);
      this.filterModeView = null;
      this.angleModeView.setOnClickListener(null);
      this.angleModeView = null;
      this.saveView.setOnClickListener(null);
      this.saveView = null;
      this.cropView.setOnClickListener(null);
      this.cropView = null;
      this.contrastView.setOnClickListener(null);
      this.contrastView = null;
      this.backView.setOnClickListener(null);
      this.backView = null;
    }
  }
}
