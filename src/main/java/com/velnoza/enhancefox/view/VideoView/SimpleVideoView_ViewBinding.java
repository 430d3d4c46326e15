/*
 * Fills each annotated view field of a SimpleVideoView from its layout by id and type, and nulls
 * them all again on unbind; ButterKnife.bind in SimpleVideoView's constructor reaches this class
 * through its name.
 */
package com.velnoza.enhancefox.view.VideoView;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.TouchPointView;

public class SimpleVideoView_ViewBinding implements Unbinder {
    /**
     * Set back to null by unbind, which marks the bindings as cleared.
     */
    public SimpleVideoView target;

    @UiThread
    public SimpleVideoView_ViewBinding(SimpleVideoView target, View source) {
        this.target = target;

        // The quoted field name goes into the exception thrown when no view with that id exists or
        // it has another type.
        target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", RelativeLayout.class);
        target.btnMute = Utils.findRequiredViewAsType(source, R.id.iv_mute, "field 'btnMute'", ImageView.class);
        target.btnPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'btnPlay'", ImageView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_progress, "field 'seekBar'", SeekBar.class);
        target.tvTimePlay = Utils.findRequiredViewAsType(source, R.id.tv_time_play, "field 'tvTimePlay'", TextView.class);
        target.tvTimeWhole = Utils.findRequiredViewAsType(source, R.id.tv_time_whole, "field 'tvTimeWhole'", TextView.class);
        target.btnFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'btnFullScreen'", ImageView.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        // bgView is declared as a plain View, so no type check is needed.
        target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
        target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchPointView.class);
        target.ivPause = Utils.findRequiredViewAsType(source, R.id.iv_pause, "field 'ivPause'", ImageView.class);
        target.mSurface = Utils.findRequiredViewAsType(source, R.id.sv, "field 'mSurface'", SurfaceView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SimpleVideoView simpleVideoView = target;
        // A second unbind throws instead of passing silently.
        if (simpleVideoView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // target is cleared first, so any later call hits the exception above.
        target = null;

        // Nulling the fields drops the view references held by the SimpleVideoView.
        simpleVideoView.contentView = null;
        simpleVideoView.btnMute = null;
        simpleVideoView.btnPlay = null;
        simpleVideoView.seekBar = null;
        simpleVideoView.tvTimePlay = null;
        simpleVideoView.tvTimeWhole = null;
        simpleVideoView.btnFullScreen = null;
        simpleVideoView.rlBottom = null;
        simpleVideoView.bgView = null;
        simpleVideoView.touchPointView = null;
        simpleVideoView.ivPause = null;
        simpleVideoView.mSurface = null;
    }
}
