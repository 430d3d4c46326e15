/*
 * Passes a debounced click to the activity's clickPlay; the view binding attaches it to the play
 * icon it finds by id.
 */
package com.prilaren.prettyo.activity.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PlayClickListener extends DebouncingOnClickListener {
    public final VideoEditActivity activity;
    public PlayClickListener(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.clickPlay();
    }
}
