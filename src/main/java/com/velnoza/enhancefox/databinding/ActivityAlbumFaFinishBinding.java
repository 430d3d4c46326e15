package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

/**
 * Holds the views of the album face animation result screen: the result video with its mute switch.
 */
public final class ActivityAlbumFaFinishBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MutableVideoView videoView;

  public ActivityAlbumFaFinishBinding(@NonNull RelativeLayout rootView,
      @NonNull MutableVideoView videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @NonNull
  public static ActivityAlbumFaFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_album_fa_finish, null, false));
  }

  /**
   * Binds the children of an inflated activity_album_fa_finish by id; throws NullPointerException naming the first
   * id that is missing.
   */
  @NonNull
  public static ActivityAlbumFaFinishBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.video_view;
      MutableVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }
      return new ActivityAlbumFaFinishBinding((RelativeLayout) rootView, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
