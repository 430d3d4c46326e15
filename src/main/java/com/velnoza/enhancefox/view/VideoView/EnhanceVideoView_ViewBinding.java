/*
 * Looks up each required child of the inflated layout by id and stores it in the matching field of
 * EnhanceVideoView. unbind sets those fields to null again.
 */
package com.velnoza.enhancefox.view.VideoView;

import android.view.SurfaceView;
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

public class EnhanceVideoView_ViewBinding implements Unbinder {
  public EnhanceVideoView target;

  @UiThread
  public EnhanceVideoView_ViewBinding(EnhanceVideoView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has another type, so a layout
    // lacking any of these ids fails at bind time. The string names the field in that error.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", RelativeLayout.class);
    target.btnMute = Utils.findRequiredViewAsType(source, R.id.iv_mute, "field 'btnMute'", ImageView.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'btnPlay'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_progress, "field 'seekBar'", SeekBar.class);
    target.tvTimePlay = Utils.findRequiredViewAsType(source, R.id.tv_time_play, "field 'tvTimePlay'", TextView.class);
    target.tvTimeWhole = Utils.findRequiredViewAsType(source, R.id.tv_time_whole, "field 'tvTimeWhole'", TextView.class);
    target.btnFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'btnFullScreen'", ImageView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    // bgView is a plain View, so no type check is needed.
    target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
    target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchPointView.class);
    target.ivPause = Utils.findRequiredViewAsType(source, R.id.iv_pause, "field 'ivPause'", ImageView.class);
    target.mSurface = Utils.findRequiredViewAsType(source, R.id.sv, "field 'mSurface'", SurfaceView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    EnhanceVideoView target = this.target;
    // A second unbind throws rather than doing nothing, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // EnhanceVideoView's methods use these fields directly, so calling them after unbind throws
    // NullPointerException.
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
    target.mSurface = null;
  }
}
