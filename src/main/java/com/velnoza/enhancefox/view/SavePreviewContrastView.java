/*
 * Combines press-and-hold comparison between the result and the original with one-finger panning,
 * two-finger pinch zoom and a quick-tap click. Both image views are kept in step: a pan gives each
 * the same translation, and a pinch resizes each through scaleView. scaleView works from the sizes
 * and positions recorded when the gesture started. ACTION_DOWN and the second ACTION_POINTER_DOWN
 * take those snapshots and ACTION_MOVE reads them. multiTouch stops a leftover finger from panning
 * after a pinch until the next fresh press. Positions are clamped against the content layout's
 * edges.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.util.GestureUtil;
import analytics.event.tracking.AnalyticsTracker;

import java.lang.ref.WeakReference;

public class SavePreviewContrastView extends FrameLayout {
    /**
     * Translation of originImage at ACTION_DOWN. A pan adds the finger offset to it and writes the
     * sum to both images.
     */
    private float startTranslationX, startTranslationY;
    /**
     * 0 after ACTION_DOWN and 1 once a second finger lands. Only 0 allows one-finger panning, so
     * after a pinch panning stays off until the next ACTION_DOWN.
     */
    private int multiTouch;
    // 前俩手指按下情况下的坐标
    private int originWidth, originHeight, resultWidth, resultHeight;
    /**
     * Taken from getX and getY, which include translation, so scaleView starts from where each
     * image currently sits.
     */
    private float originLeft, originTop, resultLeft, resultTop;
    private boolean touchDown;
    private long downTime;
    private View rootView;
    public boolean fromHistory;
    private Handler handler;
    private ImageView originImage;
    private ImageView resultImage;
    private RelativeLayout contentLayout;
    private boolean showingOrigin;
    /**
     * Ratio of the current finger spacing to the spacing at pinch start, kept within 0.3 to 5
     * before scaleView applies its own limits.
     */
    private float scale = 1;
    /**
     * Distance from GestureUtil.getDistance at pinch start; dividing the current distance by it
     * gives scale.
     */
    private float spacing;
    private float downX, downY;
    private float lastX, lastY;

    public SavePreviewContrastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initHandler();
    }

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
     * Resizes view to imageWidth times scale, holding the width between the layout's width and ten
     * times it and recomputing scale to match. Height follows the same ratio. Example: with
     * imageWidth 1000, a 1000 px layout and scale 0.5, tmpWidth 500 is raised to 1000 and scale
     * becomes 1. Half of the growth is used as the offset, so the view grows about its centre.
     */
    private void scaleView(View view, float scale, int imageWidth, int imageHeight, float left, float top, boolean resetLocation) {
        float tmpWidth = imageWidth * scale;
        if (tmpWidth < contentLayout.getWidth()) {
            tmpWidth = contentLayout.getWidth();
            scale = tmpWidth / imageWidth;
        } else if (tmpWidth > contentLayout.getWidth() * 10) {
            tmpWidth = contentLayout.getWidth() * 10;
            scale = tmpWidth / imageWidth;
        }
        float width = imageWidth * scale;
        float height = imageHeight * scale;
        float offsetX = (width - imageWidth) / 2;
        float offsetY = (height - imageHeight) / 2;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;
        view.setLayoutParams(layoutParams);

        // A gap on the left snaps x to 0, and a right edge short of the layout snaps to the
        // layout's right edge. Example: left 0, imageWidth 1000 and scale 1.5 give width 1500 and
        // offsetX 250, so x is -250 and the right edge at 1250 passes both checks.
        if (left - offsetX > 0) {
            offsetX = 0 + left;
        }
        if (left - offsetX + width < contentLayout.getWidth()) {
            offsetX = -contentLayout.getWidth() + left + width;
        }

        // Mirrors the horizontal checks. Height is not clamped by the scale limits, so a view
        // shorter than the layout ends with its bottom aligned to the layout's bottom, since the
        // second check overrides the first.
        if (top - offsetY > 0) {
            offsetY = 0 + top;
        }
        if (top - offsetY + height < contentLayout.getHeight()) {
            offsetY = -contentLayout.getHeight() + top + height;
        }

        // setX to the layout left clears any translation. Every call in this class passes false,
        // so the computed position is the one applied.
        if (resetLocation) {
            view.setX(view.getLeft());
            view.setY(view.getTop());
        } else {
            view.setX(left - offsetX);
            view.setY(top - offsetY);
        }

    }

    /**
     * Holds the view weakly so a pending message does not keep it reachable. The message shows the
     * original only if the press that posted it is still down, matched by its timestamp.
     */
    private static class DowntimeHandler extends Handler {

        private WeakReference<SavePreviewContrastView> viewRef;

        public DowntimeHandler(SavePreviewContrastView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            Long lastDowntime = (Long) msg.obj;
            SavePreviewContrastView view = viewRef.get();
            if (view == null) {
                return;
            }
            Log.e("SaveContrastView", "handleMessage: lastDowntime " + lastDowntime);
            Log.e("SaveContrastView", "handleMessage: curDowntime" + view.downTime);
            if (view.touchDown && lastDowntime.equals(view.downTime)) {
                view.showOrigin();
            }
        }
    }

    /**
     * Shows the original, hides the result and sends one of two analytics events chosen by
     * fromHistory.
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

    private void showResult() {
        Log.e("SaveContrastView", "showResult: 展示结果图 ");
        showingOrigin = false;
        originImage.setVisibility(INVISIBLE);
        resultImage.setVisibility(VISIBLE);
    }

    /**
     * Resets to showing the result. Sizes and translations left by earlier gestures are not
     * touched.
     */
    public void setImages(Context context, Bitmap originBitmap, Bitmap resultBitmap) {
        originImage.setImageBitmap(originBitmap);
        resultImage.setImageBitmap(resultBitmap);
        originImage.setVisibility(INVISIBLE);
        resultImage.setVisibility(VISIBLE);
    }

    /**
     * Returns true for every event, so the whole gesture stays with this view. The branches share
     * the snapshots taken on down and on the second finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Log.e("SaveContrastView", "onTouchEvent: actionName" + MotionEvent.actionToString(event.getAction()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown = true;
                downTime = System.currentTimeMillis();
                Log.e("SaveContrastView", "onTouchEvent: 按下 " + downTime);
                // The message carries this press's time. After 200 ms the handler compares it with
                // downTime and touchDown, so only a press still held shows the original.
                Message msg = Message.obtain(handler);
                msg.obj = downTime;
                handler.sendMessageDelayed(msg, 200);
                // Resetting multiTouch here is the only place panning is re-enabled after a pinch.
                multiTouch = 0;
                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                lastY = downY;
                // Snapshots taken here mean each move is computed from the press start rather than
                // accumulated. Drag offsets are likewise measured from downX and downY.
                originWidth = originImage.getWidth();
                originHeight = originImage.getHeight();
                resultWidth = resultImage.getWidth();
                resultHeight = resultImage.getHeight();
                originLeft = originImage.getX();
                originTop = originImage.getY();
                resultLeft = resultImage.getX();
                resultTop = resultImage.getY();
                startTranslationX = originImage.getTranslationX();
                startTranslationY = originImage.getTranslationY();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                touchDown = false;
                showResult();
                // 如果已经无法判定双按，设置为false
                Log.e("SaveContrastView", "onTouchEvent: event.getPointerCount()" + event.getPointerCount());
                if (event.getPointerCount() == 2) {
                    // A fresh snapshot here makes the pinch scale relative to the size at the
                    // moment the second finger lands.
                    multiTouch = 1;
                    spacing = GestureUtil.getDistance(event);
                    Log.e("SaveContrastView", "onTouchEvent: first get spacing" + spacing);
                    originWidth = originImage.getWidth();
                    originHeight = originImage.getHeight();
                    resultWidth = resultImage.getWidth();
                    resultHeight = resultImage.getHeight();
                    originLeft = originImage.getX();
                    originTop = originImage.getY();
                    resultLeft = resultImage.getX();
                    resultTop = resultImage.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A press shorter than 200 ms also fires the view's click listener; ACTION_CANCEL,
                // handled separately, does not.
                if (System.currentTimeMillis() - downTime < 200) {
                    callOnClick();
                }
                touchDown = false;
                Log.e("SaveContrastView", "onTouchEvent: 抬起 ");
                if (showingOrigin) {
                    showResult();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchDown = false;
                if (showingOrigin) {
                    showResult();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, since lastX and lastY stay fixed.
                float distance = GestureUtil.getPointDistance(lastX, lastY, event.getX(), event.getY());
                if (distance > 200) {
                    touchDown = false;
                    showResult();
                }
                // A drag that stays within 200 px and lasts past 200 ms still lets the original
                // appear, and panning continues while it shows.
                if (event.getPointerCount() == 1) {
                    if (multiTouch == 0) {
                        float dx = event.getX() - downX;
                        float dy = event.getY() - downY;
                        // Clamps so the left edge stays at or left of 0 and the right edge at or
                        // right of the layout width. Example: layout 1000, left 0, width 1500, no
                        // translation: dx -700 would leave the right edge at 800, so dx becomes
                        // -500, and dx +100 becomes 0. For an image narrower than the layout the
                        // second clamp wins and aligns its right edge.
                        if (originImage.getLeft() + startTranslationX + dx > 0) {
                            dx = 0 - originImage.getLeft() - startTranslationX;
                        }

                        if (originImage.getLeft() + startTranslationX + dx + originImage.getWidth() < contentLayout.getWidth()) {
                            dx = contentLayout.getWidth() - originImage.getLeft() - startTranslationX - originImage.getWidth();
                        }

                        // Same clamping on the vertical axis, using top, height and the layout
                        // height.
                        if (originImage.getTop() + startTranslationY + dy > 0) {
                            dy = 0 - originImage.getTop() - startTranslationY;
                        }

                        if (originImage.getTop() + startTranslationY + dy + originImage.getHeight() < contentLayout.getHeight()) {
                            dy = contentLayout.getHeight() - originImage.getTop() - startTranslationY - originImage.getHeight();
                        }
                        originImage.setTranslationX(startTranslationX + dx);
                        originImage.setTranslationY(startTranslationY + dy);
                        resultImage.setTranslationX(startTranslationX + dx);
                        resultImage.setTranslationY(startTranslationY + dy);
                    }
                } else {
                    // Example: fingers 300 px apart at pinch start and 600 px now give 2, while
                    // 2000 px would give about 6.67, capped at 5.
                    scale = GestureUtil.getDistance(event) / spacing;
                    scale = Math.max(Math.min(scale, 5f), 0.3f);
                    Log.e("SaveContrastView", "onTouchEvent: GestureUtil.getDistance(event)" + GestureUtil.getDistance(event));
                    Log.e("SaveContrastView", "onTouchEvent: spacing" + spacing);
                    Log.e("SaveContrastView", "onTouchEvent: Scale" + scale);
                    // Both views get the same scale but their own snapshot sizes and positions.
                    // scaleView may still raise or lower the effective scale for each view.
                    scaleView(originImage, scale, originWidth, originHeight, originLeft, originTop, false);
                    Log.e("SaveContrastView", "onTouchEvent: Scale" + scale);
                    scaleView(resultImage, scale, resultWidth, resultHeight, resultLeft, resultTop, false);
                }

                break;
            // The count still includes the lifting pointer, so 2 here means one finger will
            // remain; spacing is then re-measured.
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    spacing = GestureUtil.getDistance(event);
                }
                break;
        }

        return true;
    }

}
