package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.PreviewView;

public final class ActivityMultiSelectAlbumBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView albumList;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final TextView doneText;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final RecyclerView photoList;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final TextView titleText;

  /**
   * Parameter order differs from field order. The two ImageView and two RecyclerView arguments are
   * easy to swap, and the compiler will not catch it.
   */
  public ActivityMultiSelectAlbumBinding(@NonNull RelativeLayout rootLayout,
      @NonNull TextView doneText, @NonNull View divider, @NonNull ImageView leftImage,
      @NonNull ImageView rightImage, @NonNull PreviewView previewView,
      @NonNull RelativeLayout bottomBar, @NonNull RecyclerView albumList,
      @NonNull RecyclerView photoList, @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.albumList = albumList;
    this.bottomBar = bottomBar;
    this.doneText = doneText;
    this.divider = divider;
    this.leftImage = leftImage;
    this.photoList = photoList;
    this.previewView = previewView;
    this.rightImage = rightImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
