/*
 * Binds ivLeft and videoContainer of a SplashContrastVideoView by resource ID, throwing if either
 * is missing or has the wrong class. unbind clears both fields and drops the target.
 */
package com.velnoza.enhancefox.view.contrast;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class SplashContrastVideoView_ViewBinding implements Unbinder {
  public SplashContrastVideoView target;

  @UiThread
  public SplashContrastVideoView_ViewBinding(SplashContrastVideoView target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    SplashContrastVideoView target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.videoContainer = null;
  }
}
