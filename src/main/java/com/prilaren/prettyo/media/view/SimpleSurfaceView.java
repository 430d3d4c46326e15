/*
 * A SurfaceView whose own SurfaceHolder.Callback methods are empty and final, so subclasses cannot
 * override them; surface lifecycle handling comes from callbacks added to its holder, for example
 * through setViewListener.
 */
package com.prilaren.prettyo.media.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SimpleSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public SimpleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds rather than replaces, so each call registers one more callback.
     */
    public void setViewListener(SurfaceHolder.Callback callback){
        getHolder().addCallback(callback);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }
}
