package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the rename screen. Every reference is final and set once in the constructor.
 */
public final class ActivityAlbumRenameBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditText firstEdit;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final RelativeLayout fourthLayout;

  @NonNull
  public final EditText fourthEdit;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final EditText secondEdit;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final EditText thirdEdit;

  @NonNull
  public final TextView thirdText;

  /**
   * All four TextViews come first, then four adjacent EditTexts, then three ImageViews. Because
   * same-typed arguments sit side by side, passing them out of order compiles without error and
   * silently binds the wrong view to a field.
   */
  public ActivityAlbumRenameBinding(@NonNull RelativeLayout rootView, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull EditText firstEdit, @NonNull EditText secondEdit,
      @NonNull EditText thirdEdit, @NonNull EditText fourthEdit, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull ImageView thirdImage,
      @NonNull RelativeLayout fourthLayout, @NonNull ScrollView scrollView,
      @NonNull TextView thirdText, @NonNull TextView fourthText) {
    this.rootView = rootView;
    this.firstEdit = firstEdit;
    this.firstText = firstText;
    this.fourthLayout = fourthLayout;
    this.fourthEdit = fourthEdit;
    this.firstImage = firstImage;
    this.fourthText = fourthText;
    this.secondEdit = secondEdit;
    this.secondText = secondText;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.scrollView = scrollView;
    this.thirdEdit = thirdEdit;
    this.thirdText = thirdText;
  }

  /**
   * Returns the layout passed in as rootView, which is the top of the bound hierarchy.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
