/*
 * Pairs a RelativeLayout root with a single TextView, both set once by the constructor; getRoot
 * returns the root as a plain View.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogExportProcessBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView textView;

  public DialogExportProcessBinding(@NonNull RelativeLayout root, @NonNull TextView textView) {
    this.root = root;
    this.textView = textView;
  }

  /**
   * Callers that need RelativeLayout methods read the root field directly, since this returns it
   * typed only as View.
   */
  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
