/*
 * Binds the views of a ScanNoticeView: the constructor looks up five ids in the source view and
 * stores each one, cast to its widget type, in the target's public fields, and unbind() clears
 * them again. Utils.findRequiredViewAsType throws an exception naming the field when an id is
 * missing.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class ScanNoticeView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(), so a second unbind() finds null and throws.
   */
  public ScanNoticeView target;

  @UiThread
  public ScanNoticeView_ViewBinding(ScanNoticeView target, View source) {
    this.target = target;

    target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'btnSkip'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", TextView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    ScanNoticeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSkip = null;
    target.btnBack = null;
    target.ivCamera = null;
    target.tvTips = null;
    target.btnStart = null;
  }
}
