/*
 * Holds the views of the enhance video editing screen under a RelativeLayout root, including two
 * PreProcessContrastViews, a SurfaceView, a VideoCropProgressView and a LoadingView. It has no
 * inflate or bind method; the caller supplies every view to the constructor. The constructor
 * stores each in a final field and, in the same pass, fills a second set of final alias fields
 * that refer to the same objects. Several views carry more than one alias, so changes made through
 * any name apply to one shared view. getRoot returns rootView.
 */
package com.velnoza.enhancefox.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.LoadingView;
import com.velnoza.enhancefox.view.VideoCropProgressView;
import com.velnoza.enhancefox.view.contrast.PreProcessContrastView;

public final class ActivityEditEnhanceVideoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView cancelImage;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View maskView;

  @NonNull
  public final PreProcessContrastView contrastView;

  /**
   * The second of the two contrast views; firstTip and secondTip map to contrastView and
   * secondContrastView, in that order.
   */
  @NonNull
  public final PreProcessContrastView secondContrastView;

  @NonNull
  public final RelativeLayout cropTopLayout;

  @NonNull
  public final VideoCropProgressView cropVideoProgress;

  @NonNull
  public final SurfaceView cropVideoView;

  @NonNull
  public final RelativeLayout fifthLayout;

  @NonNull
  public final ImageView fifthOnImage;

  @NonNull
  public final RelativeLayout firstLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final RelativeLayout fourthLayout;

  @NonNull
  public final ImageView fourthOnImage;

  @NonNull
  public final LinearLayout hqetTitleLayout;

  /**
   * hqetTitleText holds an ImageView, not a TextView; ivQueryModel refers to it.
   */
  @NonNull
  public final ImageView hqetTitleText;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final RelativeLayout secondLayout;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ImageView sixthOnImage;

  @NonNull
  public final ImageView thirdOnImage;

  @NonNull
  public final RelativeLayout thirdLayout;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final RelativeLayout sixthLayout;

  @NonNull
  public final RelativeLayout seventhLayout;

  @NonNull
  public final RelativeLayout eighthLayout;

  @NonNull
  public final RelativeLayout ninthLayout;

  @NonNull
  public final RelativeLayout tenthLayout;

  @NonNull
  public final RelativeLayout eleventhLayout;

  @NonNull
  public final RelativeLayout twelfthLayout;

  @NonNull
  public final RelativeLayout thirteenthLayout;

  /** EnhanceVideoActivity's names for the views above, in the order it passes them. */
  @NonNull
  public final LinearLayout btProCard;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final View ehLineBasic;

  @NonNull
  public final View ehLinePortrait;

  @NonNull
  public final RelativeLayout ivBasicSelect;

  @NonNull
  public final ImageView ivIconEh;

  @NonNull
  public final ImageView ivIconPortrait;

  @NonNull
  public final ImageView ivIconServerFigure;

  /**
   * ivPause and playIcon are the same ImageView, passed in as sixthOnImage.
   */
  @NonNull
  public final ImageView ivPause;

  @NonNull
  public final RelativeLayout ivPortraitSelect;

  @NonNull
  public final View ivProgressMask;

  @NonNull
  public final ImageView ivQueryModel;

  @NonNull
  public final LinearLayout llBtn;

  @NonNull
  public final LinearLayout llPreview;

  /**
   * processTipView and tipView both hold firstText.
   */
  @NonNull
  public final TextView processTipView;

  @NonNull
  public final RelativeLayout rlChMode;

  @NonNull
  public final RelativeLayout rlCurLine;

  @NonNull
  public final RelativeLayout rlEditVideo;

  @NonNull
  public final RelativeLayout rlEnMode;

  /**
   * rootLayout is eighthLayout, a child passed by the caller. It is a different field from
   * rootView, which is what getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout rlPreview1;

  @NonNull
  public final RelativeLayout rlPreview2;

  @NonNull
  public final RelativeLayout rlServerMode;

  @NonNull
  public final RelativeLayout rlServerSelect;

  /** R.id.rl_result: the result row shown once both previews are in. */
  @NonNull
  public final RelativeLayout rlResult;

  /**
   * sv and surfaceView both hold cropVideoView.
   */
  @NonNull
  public final SurfaceView sv;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvProCard;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final VideoCropProgressView videCropProgressView;

  /** The preview and tool listeners' names for the views above. */
  @NonNull
  public final RelativeLayout firstCheck;

  /**
   * firstCheck and secondCheck are secondLayout and thirdLayout, which also stay reachable under
   * their numbered names.
   */
  @NonNull
  public final RelativeLayout secondCheck;

  @NonNull
  public final PreProcessContrastView firstTip;

  @NonNull
  public final PreProcessContrastView secondTip;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView tipView;

  /** The screen's processing spinner (R.id.loading_view); reset() stops and hides it. */
  @NonNull
  public final LoadingView loadingView;

  /**
   * The parameter order matches neither field list. Arguments are positional and many share a
   * type, so a caller swapping two RelativeLayouts compiles and wires the wrong views.
   */
  public ActivityEditEnhanceVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull ImageView cancelImage,
      @NonNull View topDivider, @NonNull View bottomDivider,
      @NonNull RelativeLayout cropTopLayout, @NonNull ImageView thirdOnImage,
      @NonNull ImageView fourthOnImage, @NonNull ImageView fifthOnImage,
      @NonNull ImageView sixthOnImage, @NonNull RelativeLayout firstLayout,
      @NonNull RelativeLayout secondLayout, @NonNull RelativeLayout thirdLayout,
      @NonNull View maskView, @NonNull ImageView hqetTitleText,
      @NonNull PreProcessContrastView contrastView,
      @NonNull PreProcessContrastView secondContrastView, @NonNull LinearLayout hqetTitleLayout,
      @NonNull LinearLayout menuLayout, @NonNull TextView firstText,
      @NonNull RelativeLayout fourthLayout, @NonNull RelativeLayout fifthLayout,
      @NonNull RelativeLayout sixthLayout, @NonNull RelativeLayout seventhLayout,
      @NonNull RelativeLayout eighthLayout, @NonNull RelativeLayout ninthLayout,
      @NonNull RelativeLayout tenthLayout, @NonNull RelativeLayout eleventhLayout,
      @NonNull RelativeLayout twelfthLayout, @NonNull RelativeLayout thirteenthLayout,
      @NonNull SurfaceView cropVideoView, @NonNull TextView secondText,
      @NonNull TextView thirdText, @NonNull TextView fourthText,
      @NonNull VideoCropProgressView cropVideoProgress, @NonNull LoadingView loadingView) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cancelImage = cancelImage;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.maskView = maskView;
    this.contrastView = contrastView;
    this.secondContrastView = secondContrastView;
    this.cropTopLayout = cropTopLayout;
    this.cropVideoProgress = cropVideoProgress;
    this.cropVideoView = cropVideoView;
    this.fifthLayout = fifthLayout;
    this.fifthOnImage = fifthOnImage;
    this.firstLayout = firstLayout;
    this.firstText = firstText;
    this.fourthLayout = fourthLayout;
    this.fourthOnImage = fourthOnImage;
    this.hqetTitleLayout = hqetTitleLayout;
    this.hqetTitleText = hqetTitleText;
    this.menuLayout = menuLayout;
    this.secondLayout = secondLayout;
    this.secondText = secondText;
    this.sixthOnImage = sixthOnImage;
    this.thirdOnImage = thirdOnImage;
    this.thirdLayout = thirdLayout;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.sixthLayout = sixthLayout;
    this.seventhLayout = seventhLayout;
    this.eighthLayout = eighthLayout;
    this.ninthLayout = ninthLayout;
    this.tenthLayout = tenthLayout;
    this.eleventhLayout = eleventhLayout;
    this.twelfthLayout = twelfthLayout;
    this.thirteenthLayout = thirteenthLayout;
    // Each alias reuses a parameter already stored above; no view is found or created here.
    this.btProCard = bottomLayout;
    this.btnCancel = cancelImage;
    this.ehLineBasic = topDivider;
    this.ehLinePortrait = bottomDivider;
    this.ivBasicSelect = cropTopLayout;
    this.ivIconEh = thirdOnImage;
    this.ivIconPortrait = fourthOnImage;
    this.ivIconServerFigure = fifthOnImage;
    this.ivPause = sixthOnImage;
    this.ivPortraitSelect = firstLayout;
    this.ivProgressMask = maskView;
    this.ivQueryModel = hqetTitleText;
    this.llBtn = hqetTitleLayout;
    this.llPreview = menuLayout;
    this.processTipView = firstText;
    this.rlChMode = fourthLayout;
    this.rlCurLine = fifthLayout;
    this.rlEditVideo = sixthLayout;
    this.rlEnMode = seventhLayout;
    this.rootLayout = eighthLayout;
    this.rlPreview1 = ninthLayout;
    this.rlPreview2 = tenthLayout;
    // rlServerMode and rlServerSelect take twelfthLayout and thirteenthLayout, while rlResult,
    // assigned next, takes eleventhLayout, so the alias order does not follow the numbered fields.
    this.rlServerMode = twelfthLayout;
    this.rlServerSelect = thirteenthLayout;
    this.rlResult = eleventhLayout;
    this.sv = cropVideoView;
    this.surfaceView = cropVideoView;
    this.tvContent = secondText;
    this.tvProCard = thirdText;
    this.tvStart = fourthText;
    this.videCropProgressView = cropVideoProgress;
    // This second alias group overlaps the first: firstText ends up under processTipView and
    // tipView, and sixthOnImage under ivPause and playIcon.
    this.firstCheck = secondLayout;
    this.secondCheck = thirdLayout;
    this.firstTip = contrastView;
    this.secondTip = secondContrastView;
    this.playIcon = sixthOnImage;
    this.tipView = firstText;
    // Apart from rootView, loadingView is the only view stored under a single name.
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
