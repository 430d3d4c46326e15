/*
 * Turns an inflated frame-rate layout into one object whose final fields point at its views.
 * inflate builds the tree from R.layout.activity_video_frame_rate and passes the root to bind.
 * bind looks up 33 ids beneath that root in a fixed order and throws at the first one that is
 * absent, naming it; if all are found, it calls the constructor. The constructor stores each view,
 * then points nine more fields at views it already stored, so several names reach the same object.
 * Lookups happen once, at binding time, so later changes to the tree do not update the fields.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.ChooseFrameRateView;

/**
 * Holds the views of the frame rate converter screen.
 */
public final class ActivityVideoFrameRateBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * A descendant of rootView found by id, never rootView itself. The constructor also stores it as
   * container.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final RelativeLayout rlEditVideo;

  @NonNull
  public final SurfaceView surfaceView;

  /**
   * Also stored as both playButton and btnPlay, so all three fields refer to one ImageView.
   */
  @NonNull
  public final ImageView ivPlay;

  /**
   * Also stored as playIcon.
   */
  @NonNull
  public final ImageView ivPause;

  @NonNull
  public final SeekBar seekBarProgress;

  @NonNull
  public final TextView tvTimePlay;

  @NonNull
  public final TextView tvTimeWhole;

  @NonNull
  public final ImageView ivQueryModel;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView btnOriginal;

  @NonNull
  public final ImageView btnOriginalSel;

  @NonNull
  public final TextView btnEnhanced;

  @NonNull
  public final ImageView btnEnhancedSel;

  @NonNull
  public final RelativeLayout rlChangeVideo;

  @NonNull
  public final TextView tvFrameRate;

  @NonNull
  public final ChooseFrameRateView chooseFrameRateView;

  @NonNull
  public final RelativeLayout rlCustomize;

  @NonNull
  public final RelativeLayout rlBlend;

  @NonNull
  public final ImageView ivIconBlend;

  @NonNull
  public final ImageView ivBlendSelect;

  @NonNull
  public final RelativeLayout rlOptical;

  @NonNull
  public final ImageView ivIconOptical;

  @NonNull
  public final ImageView ivOpticalSelect;

  @NonNull
  public final RelativeLayout optionPanel;

  /**
   * Also stored as btnConvert and convertButton. A click listener set through any of the three
   * replaces one set through another, because they are the same TextView.
   */
  @NonNull
  public final TextView tvConvert;

  @NonNull
  public final RelativeLayout resultPanel;

  @NonNull
  public final TextView editButton;

  @NonNull
  public final RelativeLayout seekTimeLayout;

  @NonNull
  public final TextView tvSeekTime;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final RelativeLayout topLoadingView;

  /** The frame rate listeners' names for the views above. */
  @NonNull
  public final RelativeLayout previewContainer;

  @NonNull
  public final SurfaceView previewView;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView btnConvert;

  @NonNull
  public final TextView convertButton;

  /**
   * Takes rootView plus one argument per id that bind resolves, in bind's lookup order. No lookup
   * happens here, so a caller other than bind must itself supply views from one tree.
   */
  public ActivityVideoFrameRateBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlRoot,
      @NonNull RelativeLayout rlEditVideo,
      @NonNull SurfaceView surfaceView,
      @NonNull ImageView ivPlay,
      @NonNull ImageView ivPause,
      @NonNull SeekBar seekBarProgress,
      @NonNull TextView tvTimePlay,
      @NonNull TextView tvTimeWhole,
      @NonNull ImageView ivQueryModel,
      @NonNull ImageView btnCancel,
      @NonNull TextView btnSave,
      @NonNull TextView btnOriginal,
      @NonNull ImageView btnOriginalSel,
      @NonNull TextView btnEnhanced,
      @NonNull ImageView btnEnhancedSel,
      @NonNull RelativeLayout rlChangeVideo,
      @NonNull TextView tvFrameRate,
      @NonNull ChooseFrameRateView chooseFrameRateView,
      @NonNull RelativeLayout rlCustomize,
      @NonNull RelativeLayout rlBlend,
      @NonNull ImageView ivIconBlend,
      @NonNull ImageView ivBlendSelect,
      @NonNull RelativeLayout rlOptical,
      @NonNull ImageView ivIconOptical,
      @NonNull ImageView ivOpticalSelect,
      @NonNull RelativeLayout optionPanel,
      @NonNull TextView tvConvert,
      @NonNull RelativeLayout resultPanel,
      @NonNull TextView editButton,
      @NonNull RelativeLayout seekTimeLayout,
      @NonNull TextView tvSeekTime,
      @NonNull TextView tvContent,
      @NonNull RelativeLayout topLoadingView) {
    this.rootView = rootView;
    this.rlRoot = rlRoot;
    this.rlEditVideo = rlEditVideo;
    this.surfaceView = surfaceView;
    this.ivPlay = ivPlay;
    this.ivPause = ivPause;
    this.seekBarProgress = seekBarProgress;
    this.tvTimePlay = tvTimePlay;
    this.tvTimeWhole = tvTimeWhole;
    this.ivQueryModel = ivQueryModel;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.btnOriginal = btnOriginal;
    this.btnOriginalSel = btnOriginalSel;
    this.btnEnhanced = btnEnhanced;
    this.btnEnhancedSel = btnEnhancedSel;
    this.rlChangeVideo = rlChangeVideo;
    this.tvFrameRate = tvFrameRate;
    this.chooseFrameRateView = chooseFrameRateView;
    this.rlCustomize = rlCustomize;
    this.rlBlend = rlBlend;
    this.ivIconBlend = ivIconBlend;
    this.ivBlendSelect = ivBlendSelect;
    this.rlOptical = rlOptical;
    this.ivIconOptical = ivIconOptical;
    this.ivOpticalSelect = ivOpticalSelect;
    this.optionPanel = optionPanel;
    this.tvConvert = tvConvert;
    this.resultPanel = resultPanel;
    this.editButton = editButton;
    this.seekTimeLayout = seekTimeLayout;
    this.tvSeekTime = tvSeekTime;
    this.tvContent = tvContent;
    this.topLoadingView = topLoadingView;
    // These assignments copy references, not views: each alias is the same object as the parameter
    // on the right. Changing text, visibility or listeners through an alias changes the view seen
    // through the original name.
    this.previewContainer = rlEditVideo;
    this.previewView = surfaceView;
    this.playButton = ivPlay;
    this.btnPlay = ivPlay;
    // playIcon is the ImageView found as iv_pause, not iv_play, so showing or hiding playIcon acts
    // on the same view as ivPause.
    this.playIcon = ivPause;
    this.seekBar = seekBarProgress;
    this.container = rlRoot;
    this.btnConvert = tvConvert;
    this.convertButton = tvConvert;
  }

  /**
   * Returns the view that was passed to bind, which was cast to RelativeLayout there; the other
   * fields all lie beneath it.
   */
  @Override
  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root's parent-dependent layout attributes are dropped
   * and nothing is attached.
   */
  @NonNull
  public static ActivityVideoFrameRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoFrameRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so LayoutInflater builds the root's
    // LayoutParams from the parent's type without adding it yet. With attachToRoot true, inflate
    // would return the parent, and bind would then be handed the wrong view. The explicit addView
    // below attaches the root after inflation instead.
    View root = inflater.inflate(R.layout.activity_video_frame_rate, parent, false);
    // If attachToParent is true and parent is null, this throws NullPointerException after
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the children of an inflated activity_video_frame_rate by id; throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static ActivityVideoFrameRateBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When a lookup fails, the labeled break leaves it at
    // that id, which the error message then reports.
    int id;
    // Every successful path returns from inside this block, so control reaches the code after it
    // only through a break from a failed lookup.
    missingId: {
      // ViewBindings.findChildViewById searches the children of rootView and their subtrees, never
      // rootView itself, and returns null when rootView is not a ViewGroup. The result is cast to
      // the declared local type, so an id that names a view of another class throws
      // ClassCastException here.
      id = R.id.rl_root;
      RelativeLayout rlRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlRoot == null) {
        break missingId;
      }

      id = R.id.rl_edit_video;
      RelativeLayout rlEditVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlEditVideo == null) {
        break missingId;
      }

      // Example: if surface_view is absent while the two lookups above succeed, id is
      // R.id.surface_view at the break. The thrown message then ends with the full resource name,
      // of the form package:id/surface_view.
      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_pause;
      ImageView ivPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPause == null) {
        break missingId;
      }

      id = R.id.seek_bar_progress;
      SeekBar seekBarProgress = ViewBindings.findChildViewById(rootView, id);
      if (seekBarProgress == null) {
        break missingId;
      }

      id = R.id.tv_time_play;
      TextView tvTimePlay = ViewBindings.findChildViewById(rootView, id);
      if (tvTimePlay == null) {
        break missingId;
      }

      id = R.id.tv_time_whole;
      TextView tvTimeWhole = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeWhole == null) {
        break missingId;
      }

      id = R.id.iv_query_model;
      ImageView ivQueryModel = ViewBindings.findChildViewById(rootView, id);
      if (ivQueryModel == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_original;
      TextView btnOriginal = ViewBindings.findChildViewById(rootView, id);
      if (btnOriginal == null) {
        break missingId;
      }

      id = R.id.btn_original_sel;
      ImageView btnOriginalSel = ViewBindings.findChildViewById(rootView, id);
      if (btnOriginalSel == null) {
        break missingId;
      }

      id = R.id.btn_enhanced;
      TextView btnEnhanced = ViewBindings.findChildViewById(rootView, id);
      if (btnEnhanced == null) {
        break missingId;
      }

      id = R.id.btn_enhanced_sel;
      ImageView btnEnhancedSel = ViewBindings.findChildViewById(rootView, id);
      if (btnEnhancedSel == null) {
        break missingId;
      }

      id = R.id.rl_change_video;
      RelativeLayout rlChangeVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlChangeVideo == null) {
        break missingId;
      }

      id = R.id.tv_frame_rate;
      TextView tvFrameRate = ViewBindings.findChildViewById(rootView, id);
      if (tvFrameRate == null) {
        break missingId;
      }

      id = R.id.choose_frame_rate_view;
      ChooseFrameRateView chooseFrameRateView = ViewBindings.findChildViewById(rootView, id);
      if (chooseFrameRateView == null) {
        break missingId;
      }

      id = R.id.rl_customize;
      RelativeLayout rlCustomize = ViewBindings.findChildViewById(rootView, id);
      if (rlCustomize == null) {
        break missingId;
      }

      id = R.id.rl_blend;
      RelativeLayout rlBlend = ViewBindings.findChildViewById(rootView, id);
      if (rlBlend == null) {
        break missingId;
      }

      id = R.id.iv_icon_blend;
      ImageView ivIconBlend = ViewBindings.findChildViewById(rootView, id);
      if (ivIconBlend == null) {
        break missingId;
      }

      id = R.id.iv_blend_select;
      ImageView ivBlendSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivBlendSelect == null) {
        break missingId;
      }

      id = R.id.rl_optical;
      RelativeLayout rlOptical = ViewBindings.findChildViewById(rootView, id);
      if (rlOptical == null) {
        break missingId;
      }

      id = R.id.iv_icon_optical;
      ImageView ivIconOptical = ViewBindings.findChildViewById(rootView, id);
      if (ivIconOptical == null) {
        break missingId;
      }

      id = R.id.iv_optical_select;
      ImageView ivOpticalSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivOpticalSelect == null) {
        break missingId;
      }

      id = R.id.option_panel;
      RelativeLayout optionPanel = ViewBindings.findChildViewById(rootView, id);
      if (optionPanel == null) {
        break missingId;
      }

      // This one view backs tvConvert, btnConvert and convertButton; if it is missing, the error
      // names tv_convert.
      id = R.id.tv_convert;
      TextView tvConvert = ViewBindings.findChildViewById(rootView, id);
      if (tvConvert == null) {
        break missingId;
      }

      id = R.id.result_panel;
      RelativeLayout resultPanel = ViewBindings.findChildViewById(rootView, id);
      if (resultPanel == null) {
        break missingId;
      }

      id = R.id.edit_button;
      TextView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.seek_time_layout;
      RelativeLayout seekTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (seekTimeLayout == null) {
        break missingId;
      }

      id = R.id.tv_seek_time;
      TextView tvSeekTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSeekTime == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all 33 ids resolved.
      id = R.id.top_loading_view;
      RelativeLayout topLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (topLoadingView == null) {
        break missingId;
      }

      // The root is cast only after every lookup passes. A root that is not a RelativeLayout
      // therefore fails with ClassCastException rather than the missing-id message.
      return new ActivityVideoFrameRateBinding((RelativeLayout) rootView, rlRoot, rlEditVideo,
          surfaceView, ivPlay, ivPause, seekBarProgress, tvTimePlay, tvTimeWhole, ivQueryModel,
          btnCancel, btnSave, btnOriginal, btnOriginalSel, btnEnhanced, btnEnhancedSel,
          rlChangeVideo, tvFrameRate, chooseFrameRateView, rlCustomize, rlBlend, ivIconBlend,
          ivBlendSelect, rlOptical, ivIconOptical, ivOpticalSelect, optionPanel, tvConvert,
          resultPanel, editButton, seekTimeLayout, tvSeekTime, tvContent, topLoadingView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which reads better in
    // a crash report than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
