/*
 * Binds the content LinearLayout and ScrollView of a TutorialView, which its constructor needs
 * before adding rows, and nulls both in unbind().
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class TutorialView_ViewBinding implements Unbinder {
  public TutorialView target;

  @UiThread
  public TutorialView_ViewBinding(TutorialView target, View source) {
    this.target = target;

    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    TutorialView target = this.target;
    // target is cleared first, so a repeated unbind() throws rather than touching a released page.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
    target.scrollView = null;
  }
}
