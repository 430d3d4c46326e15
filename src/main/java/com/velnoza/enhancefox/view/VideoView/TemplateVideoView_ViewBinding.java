/*
 * ButterKnife view binder for TemplateVideoView that fills the view's public widget fields from a
 * source view by resource id and clears them again. The constructor looks up every field and fails
 * at once if an id is absent or has the wrong type. unbind nulls the same fields, and it may run
 * only once per binder.
 */
package com.velnoza.enhancefox.view.VideoView;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class TemplateVideoView_ViewBinding implements Unbinder {
  public TemplateVideoView target;

  @UiThread
  public TemplateVideoView_ViewBinding(TemplateVideoView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the source or the found view
    // cannot be cast to the given class.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", MutableVideoView.class);
    target.btnMute = Utils.findRequiredViewAsType(source, R.id.iv_mute, "field 'btnMute'", ImageView.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'btnPlay'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_progress, "field 'seekBar'", SeekBar.class);
    target.tvTimePlay = Utils.findRequiredViewAsType(source, R.id.tv_time_play, "field 'tvTimePlay'", TextView.class);
    target.tvTimeWhole = Utils.findRequiredViewAsType(source, R.id.tv_time_whole, "field 'tvTimeWhole'", TextView.class);
    target.btnFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'btnFullScreen'", ImageView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    // bgView is declared as a plain View, so no type check is needed.
    target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
  }

  @Override
  @CallSuper
  public final void unbind() {
    TemplateVideoView target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so the binder no longer holds the view even while its
    // fields are being cleared.
    this.target = null;

    target.videoView = null;
    target.btnMute = null;
    target.btnPlay = null;
    target.seekBar = null;
    target.tvTimePlay = null;
    target.tvTimeWhole = null;
    target.btnFullScreen = null;
    target.rlBottom = null;
    target.bgView = null;
  }
}
