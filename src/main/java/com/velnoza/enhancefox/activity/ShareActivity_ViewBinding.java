/*
 * Fills five ShareActivity fields from the inflated layout and gives the save and share buttons
 * one shared listener; unbind then clears the fields and detaches both listeners. Build it once
 * per layout and call unbind once: a missing id throws at construction, and a second unbind throws
 * IllegalStateException.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.dialogview.SavedDialogView;

/**
 * Binds ShareActivity's views to its fields and sends save and share taps to onViewClicked;
 * unbind undoes both.
 */
public class ShareActivity_ViewBinding implements Unbinder {
  public ShareActivity target;

  /** Kept so unbind can detach the listeners, which hold the activity. */
  public View saveView;

  public View shareView;

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    target.btnMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'btnMore'", ImageView.class);
    target.btnHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'btnHome'", ImageView.class);
    target.panelOneMore = Utils.findRequiredViewAsType(source, R.id.panel_one_more, "field 'panelOneMore'", OneMorePanel.class);
    target.finishDialog = Utils.findRequiredViewAsType(source, R.id.finish_toast, "field 'finishDialog'", SavedDialogView.class);
    target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
    // One instance serves both buttons. onViewClicked gets the tapped view and tells save from
    // share by its id, and the debouncing base drops rapid repeat taps.
    DebouncingOnClickListener clicks = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    };
    saveView = Utils.findRequiredView(source, R.id.bt_save, "method 'onViewClicked'");
    saveView.setOnClickListener(clicks);
    shareView = Utils.findRequiredView(source, R.id.bt_share, "method 'onViewClicked'");
    shareView.setOnClickListener(clicks);
  }

  @Override
  @CallSuper
  public final void unbind() {
    ShareActivity target = this.target;
    // Because target is cleared first, a second unbind stops here instead of reaching saveView and
    // shareView, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnMore = null;
    target.btnHome = null;
    target.panelOneMore = null;
    target.finishDialog = null;
    target.bgView = null;

    // The listeners capture the activity, so they are detached before the view references are
    // dropped.
    saveView.setOnClickListener(null);
    saveView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
