/*
 * Connects FAQActivity's back button and FAQ list from an inflated layout to its fields and sends
 * back clicks to onViewClicked; unbind reverses every step and may run only once.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

/**
 * Binds FAQActivity's back button and item list; back's debounced clicks go to onViewClicked.
 * unbind undoes both.
 */
public class FAQActivity_ViewBinding implements Unbinder {
  public FAQActivity target;

  /** Kept so unbind can detach the listener, which holds the activity. */
  public View ivBackView;

  @UiThread
  public FAQActivity_ViewBinding(final FAQActivity target, View source) {
    this.target = target;

    // The description string only feeds the exception ButterKnife throws when iv_back is missing
    // from the layout.
    View view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llFaq = Utils.findRequiredViewAsType(source, R.id.ll_faq, "field 'llFaq'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    FAQActivity target = this.target;
    // Because target is cleared on the first call, a second unbind fails here rather than nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity must not touch ivBack or llFaq, since both are null.
    target.ivBack = null;
    target.llFaq = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
