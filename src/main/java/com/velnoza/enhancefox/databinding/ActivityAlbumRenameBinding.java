/*
 * Gives typed access to the children of the activity_album_rename layout: four EditTexts, four
 * TextViews, three ImageViews, a RelativeLayout and a ScrollView under a RelativeLayout root.
 * inflate delegates to bind(View), which looks the thirteen children up by id in the same order as
 * the constructor's parameters. It throws NullPointerException naming the first absent id, and
 * otherwise builds the binding. After construction, bind also copies the four EditTexts into the
 * mutable firstInput through fourthInput fields, which a binding created directly with new leaves
 * null.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.velnoza.enhancefox.R;
import androidx.viewbinding.ViewBinding;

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
   * Parameters follow bind's lookup order, from first_text to fourth_text, not the field order
   * above. Several share a type, so reordering them would still compile and attach views to the
   * wrong fields.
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

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /** Views, and other names for views, that callers reach; set by bind(). */
  public EditText firstInput;
  /**
   * secondInput is the same EditText as secondEdit, not a copy, so text set through one name is
   * visible through the other.
   */
  public EditText secondInput;
  /**
   * Same EditText as thirdEdit.
   */
  public EditText thirdInput;
  /**
   * Same EditText as fourthEdit.
   */
  public EditText fourthInput;

  /**
   * Inflates with no parent, so the caller must place getRoot() in a view hierarchy itself, and
   * layout_ attributes on the XML root are not applied.
   */
  @NonNull
  public static ActivityAlbumRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately keeps the inflated root, not the parent, as the
    // view that bind searches and casts; a non-null parent still supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_album_rename, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the children of an inflated activity_album_rename by id; throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static ActivityAlbumRenameBinding bind(@NonNull View rootView) {
    // After any break, id still holds the id whose lookup returned null, which is what the message
    // below reports.
    int id;
    // Order matters only for the error: when several children are missing, only the earliest in
    // this sequence is named.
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

      id = R.id.first_edit;
      EditText firstEdit = ViewBindings.findChildViewById(rootView, id);
      if (firstEdit == null) {
        break missingId;
      }

      id = R.id.second_edit;
      EditText secondEdit = ViewBindings.findChildViewById(rootView, id);
      if (secondEdit == null) {
        break missingId;
      }

      id = R.id.third_edit;
      EditText thirdEdit = ViewBindings.findChildViewById(rootView, id);
      if (thirdEdit == null) {
        break missingId;
      }

      id = R.id.fourth_edit;
      EditText fourthEdit = ViewBindings.findChildViewById(rootView, id);
      if (fourthEdit == null) {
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

      // fourth_layout is a RelativeLayout among the children, not the root; the root is the
      // rootView cast below.
      id = R.id.fourth_layout;
      RelativeLayout fourthLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; otherwise ClassCastException
      // is thrown before any field is set.
      ActivityAlbumRenameBinding binding = new ActivityAlbumRenameBinding((RelativeLayout) rootView,
          firstText, secondText, firstEdit, secondEdit, thirdEdit, fourthEdit, firstImage,
          secondImage, thirdImage, fourthLayout, scrollView, thirdText, fourthText);
      // These four aliases point at the same EditText objects passed to the constructor and are
      // set only on bindings produced here.
      binding.firstInput = firstEdit;
      binding.secondInput = secondEdit;
      binding.thirdInput = thirdEdit;
      binding.fourthInput = fourthEdit;
      return binding;
    }
    // getResourceName turns the int id into its package:id/entry form. For example, a failed
    // lookup of third_edit yields a message ending in id/third_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
