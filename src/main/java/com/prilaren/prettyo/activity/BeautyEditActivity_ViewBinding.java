/*
 * Binds the views of BeautyEditActivity from a root View, wires three click handlers, and clears
 * everything again on unbind. The constructor looks up each id in source, casts it where a type is
 * given, and stores the result in the activity's fields. For back, save and preview it also keeps
 * the view in its own field and attaches a debounced listener that calls the matching activity
 * method. unbind nulls every field the constructor set, detaches those three listeners and drops
 * its activity reference, so a second unbind throws.
 */
package com.prilaren.prettyo.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;
import com.weltetec.moledetect.R;
import com.prilaren.prettyo.media.view.SimpleSurfaceView;
import com.prilaren.prettyo.view.FaceDetectView;
import com.prilaren.prettyo.view.XConstraintLayout;
import com.prilaren.prettyo.view.manual.TransformView;

public class BeautyEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeat call.
   */
  public BeautyEditActivity target;

  /**
   * Kept so unbind can still reach the view to detach its listener after target.backIv has been
   * nulled.
   */
  public View backView;

  /**
   * Holds the bt_save view for the same reason, since target.saveIv is nulled before the listeners
   * are removed.
   */
  public View saveView;

  /**
   * Holds the iv_preview view so unbind can detach clickPreview after target.btnPreview is
   * cleared.
   */
  public View previewView;

  /**
   * Marked for the UI thread because it reads views and sets listeners on them.
   */
  @UiThread
  public BeautyEditActivity_ViewBinding(final BeautyEditActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from source, and the quoted string names the
    // field in that error. topBar and backIv use the imported R, while the rest use
    // com.velnoza.enhancefox.R.
    target.topBar = Utils.findRequiredView(source, R.id.rl_top_bar, "field 'topBar'");
    target.bottomBar = Utils.findRequiredView(source, com.velnoza.enhancefox.R.id.rl_eh_bottom, "field 'bottomBar'");
    // findRequiredViewAsType also throws when the found view is not of the given class, and the
    // message names the field.
    target.mainView = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.R.id.rl_main, "field 'mainView'", RelativeLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.R.id.cl_root, "field 'rootView'", XConstraintLayout.class);
    target.ivQueryModel = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.R.id.iv_query_model, "field 'ivQueryModel'", ImageView.class);
    target.surfaceLayout = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.R.id.fl_video_layout, "field 'surfaceLayout'", FrameLayout.class);
    target.controlLayout = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.R.id.fl_control, "field 'controlLayout'", FrameLayout.class);
    target.renderSv = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.R.id.sv_render, "field 'renderSv'", SimpleSurfaceView.class);
    target.surfaceMaskView = Utils.findRequiredView(source, com.velnoza.enhancefox.R.id.view_surface_mask, "field 'surfaceMaskView'");
    target.transformView = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.R.id.view_transform, "field 'transformView'", TransformView.class);
    target.tvHeadline = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.R.id.tv_headline, "field 'tvHeadline'", TextView.class);
    // One lookup serves both the field and the click binding, so its error names both; castView
    // then checks that it is an ImageView.
    View view = Utils.findRequiredView(source, R.id.iv_back, "field 'backIv' and method 'clickBack'");
    target.backIv = Utils.castView(view, R.id.iv_back, "field 'backIv'", ImageView.class);
    // The uncast reference is kept for unbind.
    backView = view;
    // The listener holds target, so the view keeps the activity reachable until unbind removes it.
    view.setOnClickListener(new BeautyEditActivity_ViewBinding$BackClickListener(target));
    target.ivSave = Utils.findRequiredView(source, com.velnoza.enhancefox.R.id.iv_save, "field 'ivSave'");
    target.tvSave = Utils.findRequiredView(source, com.velnoza.enhancefox.R.id.tv_save_album, "field 'tvSave'");
    // The local view is reused: saveIv gets the plain View from bt_save, not iv_save, which went
    // to ivSave above.
    view = Utils.findRequiredView(source, com.velnoza.enhancefox.R.id.bt_save, "field 'saveIv' and method 'clickSave'");
    target.saveIv = view;
    saveView = view;
    view.setOnClickListener(new BeautyEditActivity_ViewBinding$SaveClickListener(target));
    target.contrastIv = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.R.id.iv_contrast, "field 'contrastIv'", ImageView.class);
    // btnPreview comes from iv_preview and is stored as a plain View before getting the
    // clickPreview listener.
    view = Utils.findRequiredView(source, com.velnoza.enhancefox.R.id.iv_preview, "field 'btnPreview' and method 'clickPreview'");
    target.btnPreview = view;
    previewView = view;
    view.setOnClickListener(new BeautyEditActivity_ViewBinding$PreviewClickListener(target));
    target.tvStart = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.R.id.tv_start, "field 'tvStart'", TextView.class);
    target.rlEnhanced = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.R.id.rl_enhanced, "field 'rlEnhanced'", RelativeLayout.class);
    target.customeBtn = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.R.id.rl_customize, "field 'customeBtn'", RelativeLayout.class);
    target.multiFaceIv = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.R.id.rl_change_face, "field 'multiFaceIv'", RelativeLayout.class);
    target.mIvChangeFace = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.R.id.iv_change_face, "field 'mIvChangeFace'", ImageView.class);
    target.useTipTv = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.R.id.tv_multi_face, "field 'useTipTv'", TextView.class);
    target.faceLoading = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.R.id.face_loading_view, "field 'faceLoading'", RelativeLayout.class);
    target.topLoading = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
    target.ivMask2 = Utils.findRequiredView(source, com.velnoza.enhancefox.R.id.iv_mask2, "field 'ivMask2'");
    target.ivMask3 = Utils.findRequiredView(source, com.velnoza.enhancefox.R.id.iv_mask3, "field 'ivMask3'");
    target.tvCompare = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.R.id.tv_compare, "field 'tvCompare'", TextView.class);
    target.rlChange = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.R.id.rl_change, "field 'rlChange'", RelativeLayout.class);
    // The before and after buttons and their selected variants are four separate views, each
    // stored without a cast.
    target.btnBefore = Utils.findRequiredView(source, com.velnoza.enhancefox.R.id.btn_before, "field 'btnBefore'");
    target.btnAfter = Utils.findRequiredView(source, com.velnoza.enhancefox.R.id.btn_after, "field 'btnAfter'");
    target.btnBeforeSel = Utils.findRequiredView(source, com.velnoza.enhancefox.R.id.btn_before_sel, "field 'btnBeforeSel'");
    target.btnAfterSel = Utils.findRequiredView(source, com.velnoza.enhancefox.R.id.btn_after_sel, "field 'btnAfterSel'");
    target.tvDetect = Utils.findRequiredView(source, com.velnoza.enhancefox.R.id.tv_detect, "field 'tvDetect'");
    target.rlDetect = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.R.id.rl_detect, "field 'rlDetect'", RelativeLayout.class);
    target.faceDetectView = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.R.id.faceDetectView, "field 'faceDetectView'", FaceDetectView.class);
    target.editWholeContrastGuideView = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.R.id.whole_contrast_guide_view, "field 'editWholeContrastGuideView'", EditWholeContrastGuideView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    // Copied to a local so the field can be cleared while the old activity is still reachable for
    // nulling its fields.
    BeautyEditActivity target = this.target;
    // A second call finds null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so a field added there must be added here
    // as well.
    target.topBar = null;
    target.bottomBar = null;
    target.mainView = null;
    target.rootView = null;
    target.ivQueryModel = null;
    target.surfaceLayout = null;
    target.controlLayout = null;
    target.renderSv = null;
    target.surfaceMaskView = null;
    target.transformView = null;
    target.tvHeadline = null;
    target.backIv = null;
    target.ivSave = null;
    target.tvSave = null;
    target.saveIv = null;
    target.contrastIv = null;
    target.btnPreview = null;
    target.tvStart = null;
    target.rlEnhanced = null;
    target.customeBtn = null;
    target.multiFaceIv = null;
    target.mIvChangeFace = null;
    target.useTipTv = null;
    target.faceLoading = null;
    target.topLoading = null;
    target.ivMask2 = null;
    target.ivMask3 = null;
    target.tvCompare = null;
    target.rlChange = null;
    target.btnBefore = null;
    target.btnAfter = null;
    target.btnBeforeSel = null;
    target.btnAfterSel = null;
    target.tvDetect = null;
    target.rlDetect = null;
    target.faceDetectView = null;
    target.editWholeContrastGuideView = null;

    // Detached through the saved views because the activity's fields are already null; they are
    // non-null here, since a failed lookup makes the constructor throw before any binding exists.
    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    previewView.setOnClickListener(null);
    previewView = null;
  }
}
