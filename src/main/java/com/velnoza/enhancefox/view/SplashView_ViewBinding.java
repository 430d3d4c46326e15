/*
 * Binds seven views of a SplashView by id and releases them in unbind(). Each lookup is typed, so
 * a view whose class in the source layout differs from the field type fails at bind time rather
 * than at first use. This applies to the RelativeLayout video container as well as the ImageView
 * and TextView fields.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class SplashView_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind(). unbind() reads it once, nulls it and
   * then clears the target's fields, so repeating the call throws.
   */
  public SplashView target;

  @UiThread
  public SplashView_ViewBinding(SplashView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'imageView'", ImageView.class);
    target.ivBlur = Utils.findRequiredViewAsType(source, R.id.iv_blur, "field 'ivBlur'", ImageView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.btnBefore = Utils.findRequiredViewAsType(source, R.id.btn_before, "field 'btnBefore'", TextView.class);
    target.btnAfter = Utils.findRequiredViewAsType(source, R.id.btn_after, "field 'btnAfter'", TextView.class);
    target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'btnSkip'", TextView.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    SplashView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.ivBlur = null;
    target.tvDetail = null;
    target.btnBefore = null;
    target.btnAfter = null;
    target.btnSkip = null;
    target.videoContainer = null;
  }
}
