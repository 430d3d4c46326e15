/*
 * Binds an inflated activity_scan_photo tree to typed fields in two layers. In one pass bind finds
 * 26 child views that become the constructor's final fields and then 21 more that are written into
 * mutable fields after construction. Second names are also set for six constructor views and for
 * ivScan. The lookups run in a fixed order and stop at the first absent id. A caller therefore
 * gets all 47 views or a NullPointerException, never a partly filled binding.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.AspectFrameLayout;
import com.velnoza.enhancefox.view.MyImageView;
import com.velnoza.enhancefox.view.ReshapeView;
import com.velnoza.enhancefox.view.VerticalTextView;
import com.velnoza.enhancefox.view.album.PhotoRectView;
import com.velnoza.enhancefox.view.contrast.ContrastTextView;
import com.velnoza.enhancefox.view.contrast.ScanContrastView;

public final class ActivityScanPhotoBinding implements ViewBinding {
  /**
   * The root passed first to the constructor; bind casts the inflated root element to it.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout actionPanel;

  @NonNull
  public final RelativeLayout bottomPanel;

  @NonNull
  public final AspectFrameLayout aspectFrame;

  @NonNull
  public final ContrastTextView contrastText;

  @NonNull
  public final View dividerView;

  @NonNull
  public final MyImageView firstImage;

  @NonNull
  public final MyImageView fourthImage;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout infoPanel;

  @NonNull
  public final RelativeLayout leftPanel;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final MyImageView maskImage;

  @NonNull
  public final MyImageView originalImage;

  @NonNull
  public final View overlayView;

  @NonNull
  public final PhotoRectView photoRectView;

  @NonNull
  public final ReshapeView reshapeView;

  @NonNull
  public final RelativeLayout rightPanel;

  @NonNull
  public final MyImageView secondImage;

  @NonNull
  public final ScanContrastView scanContrastView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final MyImageView thirdImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout toolPanel;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final VerticalTextView verticalText;

  @NonNull
  public final MyImageView fifthImage;

  /**
   * Parameter order follows bind's lookups, not the field list. There are many same-typed runs:
   * MyImageView six times, RelativeLayout seven times after the root, and View twice. Arguments
   * swapped within a run would compile, so match them to bind by name.
   */
  public ActivityScanPhotoBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout topLayout, @NonNull TextView titleText,
      @NonNull ScanContrastView scanContrastView, @NonNull MyImageView originalImage,
      @NonNull ReshapeView reshapeView, @NonNull MyImageView firstImage,
      @NonNull View dividerView, @NonNull ImageView imageView, @NonNull MyImageView secondImage,
      @NonNull MyImageView thirdImage, @NonNull View overlayView,
      @NonNull PhotoRectView photoRectView, @NonNull MyImageView fourthImage,
      @NonNull MyImageView fifthImage, @NonNull MyImageView maskImage,
      @NonNull AspectFrameLayout aspectFrame, @NonNull LottieAnimationView lottieView,
      @NonNull RelativeLayout actionPanel, @NonNull RelativeLayout bottomPanel,
      @NonNull RelativeLayout infoPanel, @NonNull RelativeLayout leftPanel,
      @NonNull RelativeLayout rightPanel, @NonNull RelativeLayout toolPanel,
      @NonNull ContrastTextView contrastText, @NonNull VerticalTextView verticalText,
      @NonNull TextView hintText) {
    this.rootLayout = rootLayout;
    this.actionPanel = actionPanel;
    this.bottomPanel = bottomPanel;
    this.aspectFrame = aspectFrame;
    this.contrastText = contrastText;
    this.dividerView = dividerView;
    this.firstImage = firstImage;
    this.fourthImage = fourthImage;
    this.imageView = imageView;
    this.infoPanel = infoPanel;
    this.leftPanel = leftPanel;
    this.lottieView = lottieView;
    this.maskImage = maskImage;
    this.originalImage = originalImage;
    this.overlayView = overlayView;
    this.photoRectView = photoRectView;
    this.reshapeView = reshapeView;
    this.rightPanel = rightPanel;
    this.secondImage = secondImage;
    this.scanContrastView = scanContrastView;
    this.hintText = hintText;
    this.thirdImage = thirdImage;
    this.titleText = titleText;
    this.toolPanel = toolPanel;
    this.topLayout = topLayout;
    this.verticalText = verticalText;
    this.fifthImage = fifthImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /** Views of the scan screen under the names the screen uses; set by bind(). Six of them are
   * the same views as fields above (the rect, aspect frame, contrast views, crop view, loading). */
  public PhotoRectView ivRect;

  public AspectFrameLayout layoutAspect;

  public ScanContrastView contrastView;

  public ContrastTextView tvContent;

  public ReshapeView cropView;

  public LottieAnimationView loadingView;

  /**
   * From rlAnimation down, each view comes from its own id and lives only in these mutable fields,
   * never in the constructor. They stay null when the constructor is called without bind.
   */
  public RelativeLayout rlAnimation;

  public ImageView ivHint;

  public ImageView ivBack;

  public ImageView ivAlbum;

  public RelativeLayout rlEdit;

  public RelativeLayout rlResultContainer;

  public ImageView ivScan;
  /**
   * Set from the same iv_scan lookup as ivScan, so both names refer to one view.
   */
  public ImageView captureButton;

  public TextView tvCount;

  public RelativeLayout rlHint;

  /**
   * tvHint comes from tv_hint, a separate lookup from hintText's hint_text and from ivHint's
   * iv_hint.
   */
  public TextView tvHint;

  public ImageView ivResult;

  /**
   * An androidx.viewpager ViewPager bound from view_pager; bind fails if the layout has none.
   */
  public ViewPager viewPager;

  public View flashMask;

  public RelativeLayout topLoadingView;

  public TextView btDone;

  public ImageView ivTutorial;

  public RelativeLayout rlResult;

  /**
   * Shares the type ReshapeView with cropView but comes from its own id, iv_animation, while
   * cropView is bound from reshape_view.
   */
  public ReshapeView ivAnimation;

  public ImageView btAlbum;

  public ImageView ivImport;

  public ImageView ivGuide;

  @NonNull
  public static ActivityScanPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root's layout_ attributes are not applied, and the tree
    // is attached nowhere until the caller adds getRoot.
    return bind(inflater.inflate(R.layout.activity_scan_photo, null, false));
  }

  /**
   * Binds the children of an inflated activity_scan_photo by id; throws NullPointerException naming
   * the first id that is missing.
   */
  @NonNull
  public static ActivityScanPhotoBinding bind(@NonNull View rootView) {
    // Carries the id of the current lookup so the failure path after the labelled block can name
    // it.
    int id;
    // Each null lookup breaks out of this block; only a complete set of 47 reaches the return
    // inside, so control past the block always means a view is absent.
    missingId: {
      id = R.id.top_layout;
      // findChildViewById searches below rootView, not rootView itself, and the result is cast to
      // this local's type. A view of another class under this id throws ClassCastException instead
      // of taking the missing-id path.
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.scan_contrast_view;
      ScanContrastView scanContrastView = ViewBindings.findChildViewById(rootView, id);
      if (scanContrastView == null) {
        break missingId;
      }

      id = R.id.original_image;
      MyImageView originalImage = ViewBindings.findChildViewById(rootView, id);
      if (originalImage == null) {
        break missingId;
      }

      id = R.id.reshape_view;
      ReshapeView reshapeView = ViewBindings.findChildViewById(rootView, id);
      if (reshapeView == null) {
        break missingId;
      }

      id = R.id.first_image;
      MyImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.second_image;
      MyImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.third_image;
      MyImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.photo_rect_view;
      PhotoRectView photoRectView = ViewBindings.findChildViewById(rootView, id);
      if (photoRectView == null) {
        break missingId;
      }

      id = R.id.fourth_image;
      MyImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = R.id.fifth_image;
      MyImageView fifthImage = ViewBindings.findChildViewById(rootView, id);
      if (fifthImage == null) {
        break missingId;
      }

      id = R.id.mask_image;
      MyImageView maskImage = ViewBindings.findChildViewById(rootView, id);
      if (maskImage == null) {
        break missingId;
      }

      id = R.id.aspect_frame;
      AspectFrameLayout aspectFrame = ViewBindings.findChildViewById(rootView, id);
      if (aspectFrame == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.action_panel;
      RelativeLayout actionPanel = ViewBindings.findChildViewById(rootView, id);
      if (actionPanel == null) {
        break missingId;
      }

      id = R.id.bottom_panel;
      RelativeLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.info_panel;
      RelativeLayout infoPanel = ViewBindings.findChildViewById(rootView, id);
      if (infoPanel == null) {
        break missingId;
      }

      id = R.id.left_panel;
      RelativeLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.right_panel;
      RelativeLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = R.id.tool_panel;
      RelativeLayout toolPanel = ViewBindings.findChildViewById(rootView, id);
      if (toolPanel == null) {
        break missingId;
      }

      id = R.id.contrast_text;
      ContrastTextView contrastText = ViewBindings.findChildViewById(rootView, id);
      if (contrastText == null) {
        break missingId;
      }

      id = R.id.vertical_text;
      VerticalTextView verticalText = ViewBindings.findChildViewById(rootView, id);
      if (verticalText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The first lookup for the mutable-field layer. A layout without rl_animation, or any id
      // after it, still fails the whole bind, even though the constructor never sees these views.
      id = R.id.rl_animation;
      RelativeLayout rlAnimation = ViewBindings.findChildViewById(rootView, id);
      if (rlAnimation == null) {
        break missingId;
      }

      id = R.id.iv_hint;
      ImageView ivHint = ViewBindings.findChildViewById(rootView, id);
      if (ivHint == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_album;
      ImageView ivAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.rl_edit;
      RelativeLayout rlEdit = ViewBindings.findChildViewById(rootView, id);
      if (rlEdit == null) {
        break missingId;
      }

      id = R.id.rl_result_container;
      RelativeLayout rlResultContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlResultContainer == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.rl_hint;
      RelativeLayout rlHint = ViewBindings.findChildViewById(rootView, id);
      if (rlHint == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.iv_result;
      ImageView ivResult = ViewBindings.findChildViewById(rootView, id);
      if (ivResult == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.flash_mask;
      View flashMask = ViewBindings.findChildViewById(rootView, id);
      if (flashMask == null) {
        break missingId;
      }

      id = R.id.top_loading_view;
      RelativeLayout topLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (topLoadingView == null) {
        break missingId;
      }

      id = R.id.bt_done;
      TextView btDone = ViewBindings.findChildViewById(rootView, id);
      if (btDone == null) {
        break missingId;
      }

      id = R.id.iv_tutorial;
      ImageView ivTutorial = ViewBindings.findChildViewById(rootView, id);
      if (ivTutorial == null) {
        break missingId;
      }

      id = R.id.rl_result;
      RelativeLayout rlResult = ViewBindings.findChildViewById(rootView, id);
      if (rlResult == null) {
        break missingId;
      }

      id = R.id.iv_animation;
      ReshapeView ivAnimation = ViewBindings.findChildViewById(rootView, id);
      if (ivAnimation == null) {
        break missingId;
      }

      id = R.id.bt_album;
      ImageView btAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btAlbum == null) {
        break missingId;
      }

      id = R.id.iv_import;
      ImageView ivImport = ViewBindings.findChildViewById(rootView, id);
      if (ivImport == null) {
        break missingId;
      }

      id = R.id.iv_guide;
      ImageView ivGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide == null) {
        break missingId;
      }
      // The cast expects a RelativeLayout root element; it runs only after all 47 lookups succeed,
      // so a wrong root type surfaces as ClassCastException rather than a missing-id message.
      ActivityScanPhotoBinding binding = new ActivityScanPhotoBinding((RelativeLayout) rootView,
          topLayout, titleText, scanContrastView, originalImage, reshapeView, firstImage,
          dividerView, imageView, secondImage, thirdImage, overlayView, photoRectView,
          fourthImage, fifthImage, maskImage, aspectFrame, lottieView, actionPanel, bottomPanel,
          infoPanel, leftPanel, rightPanel, toolPanel, contrastText, verticalText, hintText);
      // These six repeat constructor views; with captureButton below, seven of the 28 assignments
      // are second names rather than separate lookups.
      binding.ivRect = photoRectView;
      binding.layoutAspect = aspectFrame;
      binding.contrastView = scanContrastView;
      binding.tvContent = contrastText;
      binding.cropView = reshapeView;
      binding.loadingView = lottieView;
      binding.rlAnimation = rlAnimation;
      binding.ivHint = ivHint;
      binding.ivBack = ivBack;
      binding.ivAlbum = ivAlbum;
      binding.rlEdit = rlEdit;
      binding.rlResultContainer = rlResultContainer;
      binding.ivScan = ivScan;
      // Same object as ivScan, assigned just above.
      binding.captureButton = ivScan;
      binding.tvCount = tvCount;
      binding.rlHint = rlHint;
      binding.tvHint = tvHint;
      binding.ivResult = ivResult;
      binding.viewPager = viewPager;
      binding.flashMask = flashMask;
      binding.topLoadingView = topLoadingView;
      binding.btDone = btDone;
      binding.ivTutorial = ivTutorial;
      binding.rlResult = rlResult;
      binding.ivAnimation = ivAnimation;
      binding.btAlbum = btAlbum;
      binding.ivImport = ivImport;
      binding.ivGuide = ivGuide;
      return binding;
    }
    // getResourceName maps the int id to package:type/name, so an absent iv_guide yields a message
    // ending in id/iv_guide.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, not a checked exception, so callers of
    // inflate or bind are not forced to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
