/*
 * Hosts the view_main_channel layout inside a FrameLayout and keeps a view binding over its root.
 * It also declares an EventBus handler for StringHolder messages, delivered on the main thread,
 * which reads the message only while the binding is present.
 */
package com.velnoza.enhancefox.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.databinding.ViewMainChannelBinding;

import app.event.model.StringHolder;

import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class MainChannelView extends FrameLayout {

    public ViewMainChannelBinding binding;
    public MainChannelView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Inflating with a null parent drops the root's own layout_width and layout_height.
        // addView then gives it FrameLayout's default match_parent size.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_main_channel, null);
        Objects.requireNonNull(inflate, "rootView");
        // The cast requires the layout root to be a RelativeLayout, otherwise a ClassCastException
        // is thrown here.
        binding = new ViewMainChannelBinding((RelativeLayout) inflate);
        addView(inflate);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StringHolder holder) {
        if (binding != null) {
            String path = holder.value;
        }
    }
}
