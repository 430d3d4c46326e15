/*
 * A full-size notice screen with back, skip, start, camera and tip views, drawn over a
 * semi-transparent black backdrop. The constructor inflates and binds the layout, prepares the
 * fill paint and turns drawing on so that onDraw runs.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.R;

public class ScanNoticeView extends FrameLayout {
    @BindView(R.id.btn_back)
    public ImageView btnBack;
    @BindView(R.id.btn_skip)
    public TextView btnSkip;
    @BindView(R.id.iv_camera)
    public ImageView ivCamera;
    @BindView(R.id.btn_start)
    public TextView btnStart;
    @BindView(R.id.tv_tips)
    public TextView tvTips;

    public Paint paint;

    public ScanNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.scan_notice_view, this);
        ButterKnife.bind(this);

        paint = new Paint();
        // #99000000 is black with alpha 0x99, which is 153 of 255, or about 60 percent opaque.
        paint.setColor(Color.parseColor("#99000000"));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // A FrameLayout, like any ViewGroup, skips onDraw by default; without this call the
        // backdrop would never be painted.
        setWillNotDraw(false);
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw runs before the children are drawn, so the dark rectangle lies behind the
        // inflated views. Because getWidth and getHeight are read on every draw, it always fills
        // the current view bounds.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
