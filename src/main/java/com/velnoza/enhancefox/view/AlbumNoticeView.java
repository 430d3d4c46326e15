/*
 * Overlay that passes a press on its emptyItem child to a TapListener and hides itself after a
 * press anywhere else. A press inside the target logs an analytics event, calls the listener and
 * declines the gesture; a press outside is consumed, and its release sets the view GONE.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velnoza.enhancefox.R;

import analytics.AnalyticsHelper;

public class AlbumNoticeView extends FrameLayout {

    /**
     * Assigned by AlbumNoticeView_ViewBinding; emptyItem has to be bound before the first touch,
     * since onTouchEvent reads its size and position.
     */
    @BindView(R.id.iv_hand)
    public ImageView ivHand;
    @BindView(R.id.empty_item)
    public View emptyItem;
    @BindView(R.id.tv_detail)
    public TextView tvDetail;

    public void setCallback(TapListener callback) {
        this.callback = callback;
    }

    public interface TapListener {
        void onTap();
    }

    public TapListener callback;

    public AlbumNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Horizontally the hit area runs from this view's left edge to emptyItem's width;
                // vertically it spans emptyItem's top and bottom in this view's coordinates.
                final boolean inTarget = event.getX() >= 0 && event.getX() <= emptyItem.getWidth() && event.getY() >= emptyItem.getY() && event.getY() <= emptyItem.getY() + emptyItem.getHeight();
                if (inTarget) {
                    AnalyticsHelper.logEventWithValue("图片增强_出现DEMO图引导_点击DEMO图", "1.1");
                    if (callback != null) callback.onTap();
                    // Returning false on ACTION_DOWN means no later event of that gesture comes
                    // here, so a tap on the target leaves the notice showing.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // No break: ACTION_UP falls through and also returns false.
                setVisibility(GONE);
            default:
                return false;
        }
    }
}
