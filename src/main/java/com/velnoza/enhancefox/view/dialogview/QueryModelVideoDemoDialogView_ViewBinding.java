/*
 * Connects a QueryModelVideoDemoDialogView to its OK button, start text, card and video view; the
 * binding is created when that view calls ButterKnife.bind(this). OK clicks go through a
 * debouncing listener to onViewClicked. A missing id or a view of the wrong type throws during
 * binding.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

public class QueryModelVideoDemoDialogView_ViewBinding implements Unbinder {
  public QueryModelVideoDemoDialogView target;

  public View viewButtonOk;

  @UiThread
  public QueryModelVideoDemoDialogView_ViewBinding(final QueryModelVideoDemoDialogView target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_ok, "field 'btOk' and method 'onViewClicked'");
    target.btOk = view;
    viewButtonOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", android.widget.TextView.class);
    target.cardView = Utils.findRequiredView(source, R.id.rl_eh_cs, "field 'cardView'");
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", MutableVideoView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    QueryModelVideoDemoDialogView target = this.target;
    // Nulling target right after this check makes any second unbind throw. The OK listener is
    // removed through viewButtonOk because target.btOk is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btOk = null;
    target.tvStart = null;
    target.cardView = null;
    target.videoView = null;

    viewButtonOk.setOnClickListener(null);
    viewButtonOk = null;
  }
}
