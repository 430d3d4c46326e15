/*
 * Wires a VideoEditActivity to its layout. The constructor looks up four views by id into the
 * activity's fields and attaches debounced click listeners that call clickPlay and clickBack.
 * unbind reverses this by clearing those fields and listeners. It can run only once per binding,
 * because a second call finds the activity reference already cleared and throws.
 */
package com.prilaren.prettyo.activity.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;

public class VideoEditActivity_ViewBinding implements Unbinder {
    public VideoEditActivity activity;
    public View playView;
    public View cancelView;

    @UiThread
    public VideoEditActivity_ViewBinding(final VideoEditActivity activity, View view) {
        this.activity = activity;
        activity.rootView = Utils.findRequiredViewAsType(view, R.id.rootView, "field 'rootView'", RelativeLayout.class);
        activity.videoLayout = Utils.findRequiredViewAsType(view, R.id.videoLayout, "field 'videoLayout'",
                FrameLayout.class);
        activity.multiFaceIv = Utils.findRequiredViewAsType(view, R.id.iv_multi_face, "field 'multiFaceIv'",
                ImageView.class);
        activity.multiBodyIv = Utils.findRequiredViewAsType(view, R.id.iv_multi_body, "field 'multiBodyIv'",
                ImageView.class);
        playView = Utils.findRequiredView(view, R.id.iv_play, "method 'clickPlay'");
        playView.setOnClickListener(new PlayClickListener(activity));
        cancelView = Utils.findRequiredView(view, R.id.btn_cancel, "method 'clickBack'");
        cancelView.setOnClickListener(new BackClickListener(activity));
    }

    @CallSuper
    @Override
    public final void unbind() {
        VideoEditActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // With the reference cleared, any later unbind call fails the check above instead of
        // clearing twice.
        this.activity = null;

        activity.rootView = null;
        activity.videoLayout = null;
        activity.multiFaceIv = null;
        activity.multiBodyIv = null;

        // Removing the listeners drops the views' references to the activity that the listeners
        // held.
        playView.setOnClickListener(null);
        playView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
