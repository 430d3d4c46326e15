/*
 * A touch-point view that hands every touch event to the activity's imgCropRect, and the crop
 * view's return value decides whether the event is consumed.
 */
package com.velnoza.enhancefox.activity.album;

import android.content.Context;
import android.view.MotionEvent;

import com.velnoza.enhancefox.view.TouchPointView;

public final class ADTouchPointView extends TouchPointView {
    public final AlbumADEditActivity activity;

    public ADTouchPointView(AlbumADEditActivity albumADEditActivity, Context context) {
        super(context);
        this.activity = albumADEditActivity;
    }

    @Override // com.velnoza.enhancefox.view.TouchPointView, android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.activity.imgCropRect.onTouchEvent(motionEvent);
    }
}
