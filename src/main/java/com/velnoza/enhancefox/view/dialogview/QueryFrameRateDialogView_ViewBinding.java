/*
 * Looks up the dialog's child views in a layout and stores nine of them in the dialog's fields. It
 * also attaches debouncing listeners to three clickable views, all of which call onViewClicked.
 * unbind undoes both steps and may run only once per binding.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

public class QueryFrameRateDialogView_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: unbind sets it to null, so a second unbind throws.
   */
  public QueryFrameRateDialogView target;

  /**
   * These three views are kept for unbind to detach their listeners; the blend and optical views
   * have no dialog field, so these are their only handles.
   */
  public View okView;

  public View opticalView;

  public View blendView;

  @UiThread
  public QueryFrameRateDialogView_ViewBinding(QueryFrameRateDialogView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source and puts this description in the
    // message, so a layout missing button_ok fails at construction.
    view = Utils.findRequiredView(source, R.id.button_ok, "field 'btOk' and method 'onViewClicked'");
    target.btOk = view;
    okView = view;
    view.setOnClickListener(new QueryFrameRateDialogView_ViewBinding$OkClickListener(target));
    // The AsType variant also casts to the given class and fails if the view has another type.
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlBtn = Utils.findRequiredView(source, R.id.rl_btn, "field 'rlBtn'");
    target.cardView = Utils.findRequiredView(source, R.id.rl_eh_cs, "field 'cardView'");
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", MutableVideoView.class);
    target.videoView2 = Utils.findRequiredViewAsType(source, R.id.video_view2, "field 'videoView2'", MutableVideoView.class);
    target.ivBlendSelect = Utils.findRequiredViewAsType(source, R.id.iv_blend_select, "field 'ivBlendSelect'", ImageView.class);
    target.ivOpticalSelect = Utils.findRequiredViewAsType(source, R.id.iv_optical_select, "field 'ivOpticalSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_blend, "method 'onViewClicked'");
    blendView = view;
    view.setOnClickListener(new QueryFrameRateDialogView_ViewBinding$BlendClickListener(target));
    view = Utils.findRequiredView(source, R.id.rl_optical, "method 'onViewClicked'");
    opticalView = view;
    view.setOnClickListener(new QueryFrameRateDialogView_ViewBinding$OpticalClickListener(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    QueryFrameRateDialogView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btOk = null;
    target.tvStart = null;
    target.tvTitle = null;
    target.rlBtn = null;
    target.cardView = null;
    target.videoView = null;
    target.videoView2 = null;
    target.ivBlendSelect = null;
    target.ivOpticalSelect = null;

    // Detaching the listeners drops each view's reference to its listener and, through it, to the
    // dialog.
    okView.setOnClickListener(null);
    okView = null;
    blendView.setOnClickListener(null);
    blendView = null;
    opticalView.setOnClickListener(null);
    opticalView = null;
  }
}
