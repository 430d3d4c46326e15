package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

/**
 * Holds the views of the album face animation chooser: the template list and the preview video.
 */
public final class ActivityAlbumFaChooseBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvTemplates;

  @NonNull
  public final MutableVideoView videoView;

  public ActivityAlbumFaChooseBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvTemplates,
      @NonNull MutableVideoView videoView) {
    this.rootView = rootView;
    this.rvTemplates = rvTemplates;
    this.videoView = videoView;
  }

  @NonNull
  public static ActivityAlbumFaChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_album_fa_choose, null, false));
  }

  /**
   * Binds the children of an inflated activity_album_fa_choose by id; throws NullPointerException naming the first
   * id that is missing.
   */
  @NonNull
  public static ActivityAlbumFaChooseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_templates;
      RecyclerView rvTemplates = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplates == null) {
        break missingId;
      }

      id = R.id.video_view;
      MutableVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }
      return new ActivityAlbumFaChooseBinding((RelativeLayout) rootView, rvTemplates, videoView);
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
