/*
 * Shows an enhanced result image and swaps to the original image while a single finger is held
 * still on it. A press records its time and posts a delayed message carrying that time to
 * DowntimeHandler. After 200 ms the handler shows the original only if that same press is still
 * down. A second finger, a move of more than 200 px from the down point, a lift or a cancel clears
 * touchDown or restores the result. setImages supplies both bitmaps and starts with the result
 * showing.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.util.GestureUtil;
import analytics.event.tracking.AnalyticsTracker;

import java.lang.ref.WeakReference;

public class SaveContrastView extends FrameLayout {
    /**
     * Press timestamp; it also serves as the token that ties a delayed message to the press that
     * posted it.
     */
    private long downTime;
    /**
     * True from ACTION_DOWN until a second finger, a long move, a lift or a cancel; the handler
     * shows the original only while it holds.
     */
    private boolean touchDown;
    private View rootView;
    /**
     * Set by the caller; it picks which of two analytics events showOrigin sends.
     */
    public boolean fromHistory;
    private Handler handler;
    private ImageView originImage;
    private ImageView resultImage;
    private RelativeLayout contentLayout;
    private boolean showingOrigin;
    private float scale = 1;
    private float spacing;
    private float downX, downY;
    private float lastX, lastY;

    public SaveContrastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initHandler();
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread building the view, so
     * delayed messages are handled on that thread.
     */
    private void initHandler() {
        handler = new DowntimeHandler(this);
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.save_contrast_view, this);
        originImage = findViewById(R.id.iv_origin);
        resultImage = findViewById(R.id.iv_result);
        contentLayout = findViewById(R.id.rl_main);
    }

    /**
     * Puts the original over the result and records that it is showing. Each reveal sends one
     * analytics event, and fromHistory chooses between the two event names.
     */
    private void showOrigin() {
        Log.e("SaveContrastView", "showOrigin: 展示原图 ");
        showingOrigin = true;
        originImage.setVisibility(VISIBLE);
        resultImage.setVisibility(INVISIBLE);
        if (fromHistory) {
            AnalyticsTracker.sendEvent("完成页_历史页_完成图片增强_长按对比", "1.0");
        } else {
            AnalyticsTracker.sendEvent("完成页_主页_完成图片增强_长按对比", "1.0");
        }
    }

    /**
     * Clearing showingOrigin tells the up and cancel branch that nothing needs restoring.
     */
    private void showResult() {
        Log.e("SaveContrastView", "showResult: 展示结果图 ");
        showingOrigin = false;
        originImage.setVisibility(INVISIBLE);
        resultImage.setVisibility(VISIBLE);
    }

    /**
     * Whatever was showing before, this resets to showing the result.
     */
    public void setImages(Context context, Bitmap originBitmap, Bitmap resultBitmap) {
        originImage.setImageBitmap(originBitmap);
        resultImage.setImageBitmap(resultBitmap);
        originImage.setVisibility(INVISIBLE);
        resultImage.setVisibility(VISIBLE);
    }

    /**
     * Returns true for every event, so once this view takes the down it receives the whole
     * gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Log.e("SaveContrastView", "onTouchEvent: actionName" + MotionEvent.actionToString(event.getAction()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown = true;
                downTime = System.currentTimeMillis();
                Log.e("SaveContrastView", "onTouchEvent: 按下 " + downTime);
                // Example: a down at 1000 ms posts obj 1000. If the finger lifts at 1100, or a new
                // press at 1150 replaces downTime, the message arriving at about 1200 fails the
                // check in handleMessage and nothing changes.
                Message msg = Message.obtain(handler);
                msg.obj = downTime;
                handler.sendMessageDelayed(msg, 200);

                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                lastY = downY;
                originImage.getWidth();
                originImage.getHeight();
                resultImage.getWidth();
                resultImage.getHeight();
                originImage.getX();
                originImage.getY();
                resultImage.getX();
                resultImage.getY();
                originImage.getTranslationX();
                originImage.getTranslationY();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger means this is no longer a single held press, so the pending
                // message is disarmed and the result is shown.
                touchDown = false;
                showResult();
                // 如果已经无法判定双按，设置为false
                Log.e("SaveContrastView", "onTouchEvent: event.getPointerCount()" + event.getPointerCount());
                if (event.getPointerCount() == 2) {
                    spacing = GestureUtil.getDistance(event);
                    Log.e("SaveContrastView", "onTouchEvent: first get spacing" + spacing);
                    originImage.getWidth();
                    originImage.getHeight();
                    resultImage.getWidth();
                    resultImage.getHeight();
                    originImage.getX();
                    originImage.getY();
                    resultImage.getX();
                    resultImage.getY();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchDown = false;
                Log.e("SaveContrastView", "onTouchEvent: 抬起 ");
                // showResult runs only when the original is up, so a quick tap leaves visibility
                // alone.
                if (showingOrigin) {
                    showResult();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX and lastY are never updated on move, so this is the distance from the down
                // point. Past 200 px the press stops counting as held.
                float distance = GestureUtil.getPointDistance(lastX, lastY, event.getX(), event.getY());
                if (distance > 200) {
                    touchDown = false;
                    showResult();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // In a pointer-up event the count still includes the lifting pointer, so 2 here
                // means one finger will remain.
                if (event.getPointerCount() == 2) {
                    spacing = GestureUtil.getDistance(event);
                }
                break;
        }
        return true;
    }

    /**
     * Holds the view through a WeakReference so a pending message does not keep the view
     * reachable. A cleared reference turns the message into a no-op.
     */
    private static class DowntimeHandler extends Handler {

        private WeakReference<SaveContrastView> viewRef;

        public DowntimeHandler(SaveContrastView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            Long lastDowntime = (Long) msg.obj;
            SaveContrastView view = viewRef.get();
            if (view == null) {
                return;
            }
            Log.e("SaveContrastView", "handleMessage: lastDowntime " + lastDowntime);
            Log.e("SaveContrastView", "handleMessage: curDowntime" + view.downTime);
            // Both checks are needed. touchDown alone would let an old message fire during a newer
            // press, and the time match alone would fire after the finger had lifted.
            if (view.touchDown && lastDowntime.equals(view.downTime)) {
                view.showOrigin();
            }
        }
    }

}
