/*
 * Passes a click, after ButterKnife's debouncing, to the activity's clickBack; the view binding
 * attaches it to the cancel button.
 */
package com.prilaren.prettyo.activity.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class BackClickListener extends DebouncingOnClickListener {
    public final VideoEditActivity activity;

    public BackClickListener(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.clickBack();
    }
}
