/*
 * Gathers the thirteen views of the crop screen into one ViewBinding and stores nine of them a
 * second time under other field names. The constructor only stores references, so each pair of
 * names (iv and ivImage, for example) points at one and the same view, and a change made through
 * either name is seen through the other. getRoot hands back the RelativeLayout passed in first.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.CropEdge;

/**
 * Holds the views of the album crop screen; AlbumCropActivity looks them up itself and passes them
 * in.
 */
public final class ActivityAlbumCropBinding implements ViewBinding {
  /**
   * Returned by getRoot as the binding's root.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final ImageView btnConfirm;

  @NonNull
  public final ImageView btnReset;

  @NonNull
  public final ImageView btnWhole;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CropEdge cropEdge;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivMagnifyDest;

  @NonNull
  public final ImageView ivMagnifySrc;

  @NonNull
  public final RelativeLayout magnifyView;

  @NonNull
  public final CardView previewView;

  @NonNull
  public final RelativeLayout rlLoading;

  /** The crop listeners' names for the views above. */
  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivMagImage;

  @NonNull
  public final ImageView ivMagEdge;

  @NonNull
  public final RelativeLayout ivCropMag;

  @NonNull
  public final RelativeLayout magnifierView;

  @NonNull
  public final CropEdge dragLayout;

  @NonNull
  public final CropEdge cropView;

  @NonNull
  public final CardView rlContainer;

  @NonNull
  public final RelativeLayout loadingView;

  public ActivityAlbumCropBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnCancel,
      @NonNull ImageView btnConfirm,
      @NonNull ImageView btnReset,
      @NonNull ImageView btnWhole,
      @NonNull CardView cardView,
      @NonNull CropEdge cropEdge,
      @NonNull ImageView iv,
      @NonNull ImageView ivMagnifyDest,
      @NonNull ImageView ivMagnifySrc,
      @NonNull RelativeLayout magnifyView,
      @NonNull CardView previewView,
      @NonNull RelativeLayout rlLoading) {
    // Each argument is stored as given; the @NonNull marks are not checked here, so a null passed
    // in surfaces only when a caller uses that field.
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnReset = btnReset;
    this.btnWhole = btnWhole;
    this.cardView = cardView;
    this.cropEdge = cropEdge;
    this.iv = iv;
    this.ivMagnifyDest = ivMagnifyDest;
    this.ivMagnifySrc = ivMagnifySrc;
    this.magnifyView = magnifyView;
    this.previewView = previewView;
    this.rlLoading = rlLoading;
    this.ivImage = iv;
    // Note the pairing: ivMagImage is ivMagnifySrc and ivMagEdge is ivMagnifyDest, not the other
    // way round.
    this.ivMagImage = ivMagnifySrc;
    this.ivMagEdge = ivMagnifyDest;
    // magnifyView gets two aliases and cropEdge below gets two as well, so three fields can hold
    // the same view.
    this.ivCropMag = magnifyView;
    this.magnifierView = magnifyView;
    this.dragLayout = cropEdge;
    this.cropView = cropEdge;
    this.rlContainer = previewView;
    this.loadingView = rlLoading;
  }

  @Override
  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }
}
