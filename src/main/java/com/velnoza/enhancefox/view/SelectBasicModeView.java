/*
 * Overlay offering two mode buttons: the constructor inflates select_basic_mode_view into itself,
 * binds the icon and button fields through ButterKnife, posts a SwitchTask and gives each button
 * its own listener. It can tint itself with a translucent mask, and it consumes touches until a
 * finger lifts, then hides itself.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.R;

import app.click.SwitchedClickListener;

import app.click2.ViewActionClickListener;

import app.video.export.SwitchTask;

public class SelectBasicModeView extends FrameLayout {
    public static final int MODE_BASIC = 0;
    @BindView(R.id.iv_icon_comic)
    public ImageView ivComic;
    @BindView(R.id.iv_icon_eh)
    public ImageView ivBasic;
    @BindView(R.id.bt_comic)
    public View btComic;
    @BindView(R.id.bt_basic)
    public View btBasic;
    public boolean showMask;
    public ModeCallback callback;

    public SelectBasicModeView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.select_basic_mode_view, this);
        ButterKnife.bind(this);
        // FrameLayout skips onDraw by default, and without this call the mask below would never be
        // drawn.
        setWillNotDraw(false);
        post(new SwitchTask(this, 4));
        btBasic.setOnClickListener(new SwitchedClickListener(this, 5));
        btComic.setOnClickListener(new ViewActionClickListener(this, 3));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showMask) {
            // onDraw runs before the children are drawn, so the black with 0x99 alpha covers the
            // background while the buttons stay on top.
            canvas.drawColor(Color.parseColor("#99000000"));
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_UP) {
            return true;
        }
        // Only ACTION_UP reaches this point. Earlier events return true to keep the gesture coming
        // here, and this final event hides the view and is not consumed.
        setVisibility(View.GONE);
        return false;
    }

    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
        invalidate();
    }

    public void setCallback(ModeCallback callback) {
        this.callback = callback;
    }

    public interface ModeCallback {
    }
}
