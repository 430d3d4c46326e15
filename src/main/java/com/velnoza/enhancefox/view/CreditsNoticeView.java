/*
 * Shows a notice overlay whose detail text depends on whether the user has an active subscription.
 * It can also dim everything except a cut-out at the left of its top band. The owner sets
 * maskVisible and the cut-out width through setEmptyWidth. onDraw then fills the rest of a 55dp
 * top strip, from emptyWidth rightward, plus everything below that strip. Every touch is consumed
 * until the finger lifts, which hides the view.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.video.export.SwitchTask;

import butterknife.BindView;
import butterknife.ButterKnife;

import display.ScreenUtils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.UserManager;

public class CreditsNoticeView extends FrameLayout {

    public Paint maskPaint;
    public boolean maskVisible;
    public float emptyWidth;

    @BindView(R.id.empty_item)
    public View emptyItem;
    @BindView(R.id.tv_detail)
    public TextView tvDetail;

    public CreditsNoticeView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.credits_notice_view, this);
        ButterKnife.bind(this);
        if(UserManager.getInstance().hasActiveSubscription()){
            tvDetail.setText(R.string.free_time_content1);
        }else {
            tvDetail.setText(R.string.free_time_content2);
        }
        maskPaint = new Paint();
        maskPaint.setColor(Color.parseColor("#99000000"));
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAntiAlias(true);
        // A FrameLayout skips onDraw by default, and the mask is painted there, so drawing has to
        // be switched on.
        setWillNotDraw(false);
        post(new SwitchTask(this, 2));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskVisible) {
            canvas.drawRect(emptyWidth, 0, getWidth(), ScreenUtils.dpToPx(55), maskPaint);
            canvas.drawRect(0, ScreenUtils.dpToPx(55), getWidth(), getHeight(), maskPaint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The first finger lift hides the view; every other action returns true so the whole
        // gesture stays with this view.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                CreditsNoticeView.this.setVisibility(View.GONE);
                return false;
        }
        return true;
    }

    public void setEmptyWidth(float emptyWidth) {
        // Widens the caller's width by 5dp, so the dimmed area starts a little past the item it
        // leaves uncovered.
        this.emptyWidth = emptyWidth + ScreenUtils.dpToPx(5);
    }

}
