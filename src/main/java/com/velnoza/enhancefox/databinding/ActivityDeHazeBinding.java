/*
 * Gives typed access to the activity_de_haze layout: a GlEhContrastView, an
 * EditWholeContrastGuideView, six images, six RelativeLayouts, three texts and a divider under a
 * RelativeLayout root. inflate delegates to bind(View), which finds nineteen children by id in the
 * constructor's parameter order. It throws NullPointerException naming the first absent one, and
 * otherwise builds the binding. The constructor also fills six final aliases, three of them for
 * the single contrast view, while loadingView is a mutable field that only bind sets.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

public final class ActivityDeHazeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final GlEhContrastView contrastView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final RelativeLayout firstLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ImageView fourthImage;

  @NonNull
  public final RelativeLayout fourthLayout;

  @NonNull
  public final EditWholeContrastGuideView guideView;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final RelativeLayout secondLayout;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ImageView sixthImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final RelativeLayout thirdLayout;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final RelativeLayout sixthLayout;

  /**
   * divider is typed as a plain View, so bind accepts any view class under the divider id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout fifthLayout;

  @NonNull
  public final ImageView fifthImage;

  /** The dehaze listeners' names for secondImage, guideView and contrastView. */
  @NonNull
  public final ImageView btnContrast;

  /**
   * contrastTip and overlayView both point at guideView.
   */
  @NonNull
  public final EditWholeContrastGuideView contrastTip;

  /**
   * compareView, editView and imageView are three names for one GlEhContrastView. A touch listener
   * set through any of them replaces one set through the others.
   */
  @NonNull
  public final GlEhContrastView compareView;

  @NonNull
  public final GlEhContrastView editView;

  @NonNull
  public final GlEhContrastView imageView;

  /** UiTask2's name for guideView. */
  @NonNull
  public final EditWholeContrastGuideView overlayView;

  /**
   * Parameter order matches bind's lookup order, which differs from the field order above. Many
   * parameters share a type, so a swap compiles and binds the wrong views.
   */
  public ActivityDeHazeBinding(@NonNull RelativeLayout rootView, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull GlEhContrastView contrastView, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull ImageView thirdImage,
      @NonNull ImageView fourthImage, @NonNull ImageView fifthImage,
      @NonNull ImageView sixthImage, @NonNull RelativeLayout firstLayout,
      @NonNull RelativeLayout secondLayout, @NonNull RelativeLayout thirdLayout,
      @NonNull RelativeLayout fourthLayout, @NonNull RelativeLayout fifthLayout,
      @NonNull View divider, @NonNull RelativeLayout sixthLayout,
      @NonNull EditWholeContrastGuideView guideView) {
    this.rootView = rootView;
    this.contrastView = contrastView;
    this.firstImage = firstImage;
    this.firstLayout = firstLayout;
    this.firstText = firstText;
    this.fourthImage = fourthImage;
    this.fourthLayout = fourthLayout;
    this.guideView = guideView;
    this.secondImage = secondImage;
    this.secondLayout = secondLayout;
    this.secondText = secondText;
    this.sixthImage = sixthImage;
    this.thirdImage = thirdImage;
    this.thirdLayout = thirdLayout;
    this.thirdText = thirdText;
    this.sixthLayout = sixthLayout;
    this.divider = divider;
    this.fifthLayout = fifthLayout;
    this.fifthImage = fifthImage;
    // Aliases are assigned in the constructor and are final, so they are set even for a binding
    // created without bind and cannot be repointed.
    this.btnContrast = secondImage;
    this.contrastTip = guideView;
    this.compareView = contrastView;
    this.editView = contrastView;
    this.imageView = contrastView;
    this.overlayView = guideView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /** Views, and other names for views, that callers reach; set by bind(). */
  public RelativeLayout loadingView;

  /**
   * Parentless inflate: the root is attached nowhere, and layout_ attributes on the XML root are
   * not applied.
   */
  @NonNull
  public static ActivityDeHazeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeHazeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards keeps bind's argument the layout root, which bind
    // casts to RelativeLayout.
    View root = inflater.inflate(R.layout.activity_de_haze, parent, false);
    // attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the children of an inflated activity_de_haze by id; throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static ActivityDeHazeBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so after a break it is the missing one.
    int id;
    missingId: {
      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // contrast_view must be a GlEhContrastView; a view of another class under this id makes the
      // assignment throw ClassCastException instead of breaking out.
      id = R.id.contrast_view;
      GlEhContrastView contrastView = ViewBindings.findChildViewById(rootView, id);
      if (contrastView == null) {
        break missingId;
      }

      id = R.id.first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.third_image;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.fourth_image;
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = R.id.fifth_image;
      ImageView fifthImage = ViewBindings.findChildViewById(rootView, id);
      if (fifthImage == null) {
        break missingId;
      }

      id = R.id.sixth_image;
      ImageView sixthImage = ViewBindings.findChildViewById(rootView, id);
      if (sixthImage == null) {
        break missingId;
      }

      id = R.id.first_layout;
      RelativeLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.second_layout;
      RelativeLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.third_layout;
      RelativeLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.fourth_layout;
      RelativeLayout fourthLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthLayout == null) {
        break missingId;
      }

      id = R.id.fifth_layout;
      RelativeLayout fifthLayout = ViewBindings.findChildViewById(rootView, id);
      if (fifthLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.sixth_layout;
      RelativeLayout sixthLayout = ViewBindings.findChildViewById(rootView, id);
      if (sixthLayout == null) {
        break missingId;
      }

      id = R.id.guide_view;
      EditWholeContrastGuideView guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      // loading_view is required even though the constructor does not take it; it is stored after
      // construction.
      id = R.id.loading_view;
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      ActivityDeHazeBinding binding = new ActivityDeHazeBinding((RelativeLayout) rootView,
          firstText, secondText, thirdText, contrastView, firstImage, secondImage, thirdImage,
          fourthImage, fifthImage, sixthImage, firstLayout, secondLayout, thirdLayout, fourthLayout,
          fifthLayout, divider, sixthLayout, guideView);
      binding.loadingView = loadingView;
      return binding;
    }
    // Example: with everything present up to divider but sixth_layout absent, the message names
    // sixth_layout's resource, and guide_view and loading_view are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
