/*
 * Debounced click listener that ignores the clicked View and calls clickSave on the activity;
 * BeautyEditActivity_ViewBinding attaches it to the save view.
 */
package com.prilaren.prettyo.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class BeautyEditActivity_ViewBinding$SaveClickListener extends DebouncingOnClickListener {
      public final BeautyEditActivity activity;

      public BeautyEditActivity_ViewBinding$SaveClickListener(BeautyEditActivity activity) {
        this.activity = activity;
      }

      @Override
      public final void doClick(View view) {
        activity.clickSave();
      }
    }
