/*
 * Binds an inflated activity_music_album_finish tree to typed fields. inflate passes a parentless
 * tree to bind, which looks up six children by id in order and gives up at the first absent one.
 * The found views go to the constructor, and then three of them are stored again under second
 * names: the TemplateVideoView, the CardView and the cover ImageView. Both names in each pair
 * refer to the same view.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.VideoView.TemplateVideoView;

public final class ActivityMusicAlbumFinishBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final RelativeLayout middleLayout;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final TemplateVideoView videoView;

  /**
   * Arguments follow bind's lookup order. topLayout, middleLayout and bottomLayout are all
   * RelativeLayouts, so any mix-up among them compiles.
   */
  public ActivityMusicAlbumFinishBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout topLayout, @NonNull RelativeLayout middleLayout,
      @NonNull CardView cardView, @NonNull ImageView coverImage,
      @NonNull RelativeLayout bottomLayout, @NonNull TemplateVideoView videoView) {
    this.rootLayout = rootLayout;
    this.topLayout = topLayout;
    this.middleLayout = middleLayout;
    this.cardView = cardView;
    this.coverImage = coverImage;
    this.bottomLayout = bottomLayout;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /** The same views under the other names the callers use; set by bind(). */
  public TemplateVideoView playerView;
  /**
   * playerView, videoContainer and blurBackground, set in bind from videoView, cardView and
   * coverImage; they stay null if the constructor is called directly.
   */
  public CardView videoContainer;
  public ImageView blurBackground;

  @NonNull
  public static ActivityMusicAlbumFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no LayoutParams from its XML and must be
    // attached by the caller.
    return bind(inflater.inflate(R.layout.activity_music_album_finish, null, false));
  }

  /**
   * Binds the children of an inflated activity_music_album_finish by id; throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static ActivityMusicAlbumFinishBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup leaves this block early with id still naming the absent view; only a full
    // set of six returns from inside.
    missingId: {
      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.middle_layout;
      RelativeLayout middleLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleLayout == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // The id video_result fills the field videoView; the id name and the field name differ here.
      id = R.id.video_result;
      TemplateVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }
      // The cast needs a RelativeLayout root element and throws ClassCastException otherwise.
      ActivityMusicAlbumFinishBinding binding = new ActivityMusicAlbumFinishBinding((RelativeLayout)
          rootView, topLayout, middleLayout, cardView, coverImage, bottomLayout, videoView);
      binding.playerView = videoView;
      binding.videoContainer = cardView;
      binding.blurBackground = coverImage;
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
