/*
 * Keeps a RelativeLayout root and fifteen child views in final fields, set once by the
 * constructor. The children form five name groups (Delete, Move, MsAlbum, Save, Split). Each group
 * has a bt RelativeLayout, an iv ImageView and a tv TextView that share the same suffix. getRoot
 * hands back the stored root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the album photo "more" panel; AlbumPhotoMorePanel looks them up itself and
 * passes them in.
 */
public final class PanelAlbumPhotoMoreBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btDelete;

  @NonNull
  public final RelativeLayout btMove;

  @NonNull
  public final RelativeLayout btMsAlbum;

  @NonNull
  public final RelativeLayout btSave;

  @NonNull
  public final RelativeLayout btSplit;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivMove;

  @NonNull
  public final ImageView ivMsAlbum;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivSplit;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvMove;

  @NonNull
  public final TextView tvMsAlbum;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvSplit;

  /**
   * Assigns each argument to the field of the same name, with no lookup or check. Arguments come
   * in type order: the five layouts, then the five images, then the five texts, each in the same
   * group order. Swapping two arguments of the same type still compiles but binds the wrong view.
   */
  public PanelAlbumPhotoMoreBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btDelete,
      @NonNull RelativeLayout btMove,
      @NonNull RelativeLayout btMsAlbum,
      @NonNull RelativeLayout btSave,
      @NonNull RelativeLayout btSplit,
      @NonNull ImageView ivDelete,
      @NonNull ImageView ivMove,
      @NonNull ImageView ivMsAlbum,
      @NonNull ImageView ivSave,
      @NonNull ImageView ivSplit,
      @NonNull TextView tvDelete,
      @NonNull TextView tvMove,
      @NonNull TextView tvMsAlbum,
      @NonNull TextView tvSave,
      @NonNull TextView tvSplit) {
    this.rootView = rootView;
    this.btDelete = btDelete;
    this.btMove = btMove;
    this.btMsAlbum = btMsAlbum;
    this.btSave = btSave;
    this.btSplit = btSplit;
    this.ivDelete = ivDelete;
    this.ivMove = ivMove;
    this.ivMsAlbum = ivMsAlbum;
    this.ivSave = ivSave;
    this.ivSplit = ivSplit;
    this.tvDelete = tvDelete;
    this.tvMove = tvMove;
    this.tvMsAlbum = tvMsAlbum;
    this.tvSave = tvSave;
    this.tvSplit = tvSplit;
  }

  /**
   * Returns the root stored by the constructor.
   */
  @Override
  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }
}
