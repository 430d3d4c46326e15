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
import com.velnoza.enhancefox.view.TouchPointView;

/**
 * ButterKnife view binder for VPlayVideoView. The constructor fills each public widget field from
 * a source view by resource id, failing at once if an id is missing or the found view has the
 * wrong type, and unbind nulls the same fields. Only one unbind is allowed per binder, because the
 * target reference is cleared on the first call, and a second call throws IllegalStateException.
 */
public class VPlayVideoView_ViewBinding implements Unbinder {
  public VPlayVideoView target;

  @UiThread
  public VPlayVideoView_ViewBinding(VPlayVideoView target, View source) {
    this.target = target;

    // The content view is the container that setVideoPath adds the renderer to, so binding must
    // happen before a path is set.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", RelativeLayout.class);
    target.btnMute = Utils.findRequiredViewAsType(source, R.id.iv_mute, "field 'btnMute'", ImageView.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'btnPlay'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_progress, "field 'seekBar'", SeekBar.class);
    target.tvTimePlay = Utils.findRequiredViewAsType(source, R.id.tv_time_play, "field 'tvTimePlay'", TextView.class);
    target.tvTimeWhole = Utils.findRequiredViewAsType(source, R.id.tv_time_whole, "field 'tvTimeWhole'", TextView.class);
    target.btnFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'btnFullScreen'", ImageView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    // bgView and ivPause are declared as plain View, so they are looked up without a cast.
    target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
    target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchPointView.class);
    target.ivPause = Utils.findRequiredView(source, R.id.iv_pause, "field 'ivPause'");
  }

  @Override
  @CallSuper
  public final void unbind() {
    VPlayVideoView target = this.target;
    // Guards against a second unbind on the same binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.btnMute = null;
    target.btnPlay = null;
    target.seekBar = null;
    target.tvTimePlay = null;
    target.tvTimeWhole = null;
    target.btnFullScreen = null;
    target.rlBottom = null;
    target.bgView = null;
    target.touchPointView = null;
    target.ivPause = null;
  }
}
