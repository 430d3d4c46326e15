/*
 * Shows an original and an enhanced bitmap stacked, with the same hold-to-compare behaviour driven
 * by a 200 ms delayed message. It also pans and pinch-zooms both image views together. A
 * one-finger drag moves both views by the finger's offset from the down point. That offset is
 * clamped against the origin view's edges so the image does not pull inside the mainLayout bounds.
 * With two fingers, the ratio of the current finger distance to the distance at the second
 * pointer-down is applied through scaleView. scaleView works from sizes and positions captured at
 * that moment, so the scale does not compound across moves. An up within 200 ms of the down also
 * fires callOnClick.
 */
package com.velnoza.enhancefox.view.contrast;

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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.util.GestureUtil;
import com.velnoza.enhancefox.view.MyImageView;
import analytics.events.stats.StatsLogger;

import java.lang.ref.WeakReference;

public class SavePreviewContrastView extends FrameLayout {
    private static final String TAG = "SaveContrastView";

    private View contentView;

    private MyImageView originView;
    private MyImageView resultView;
    private RelativeLayout mainLayout;

    private Bitmap originBitmap;
    private Bitmap resultBitmap;



    private boolean touching;
    private long downTime;
    private Handler delayHandler;

    private boolean showingOrigin;

    private float downX;
    private float downY;
    private float tapX;
    private float tapY;
    private float spacing;
    private float scale = 1f;
    /**
     * 0 after ACTION_DOWN, 1 once two pointers are down; one-finger panning runs only in mode 0,
     * so the finger left after a pinch does not pan until the next ACTION_DOWN.
     */
    private int zoomMode;
    /**
     * The sizes and positions from here to resultStartY are captured at ACTION_DOWN and again when
     * the second pointer lands. scaleView scales from these and never from the current size.
     */
    private int originWidth;
    private int originHeight;
    private int resultWidth;
    private int resultHeight;
    private float originStartX;
    private float originStartY;
    private float resultStartX;
    private float resultStartY;
    /**
     * The origin view's translation at ACTION_DOWN. Drags add to it and apply the sum to both
     * views, so both share the origin view's offset.
     */
    private float translationX;
    private float translationY;


    public boolean fromHistory;


    public SavePreviewContrastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initHandler();
    }

    private void initHandler() {
        delayHandler = new DelayedClickHandler(this);
    }

    // Shows the original image once a press from the same down event is still held.
    private static class DelayedClickHandler extends Handler {
        private WeakReference<SavePreviewContrastView> viewRef;

        public DelayedClickHandler(SavePreviewContrastView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Long lastDownTime = (Long) msg.obj;
            SavePreviewContrastView saveContrastView = viewRef.get();
            if (saveContrastView == null) {
                return;
            }
            Log.e(TAG, "handleMessage: lastDowntime " + lastDownTime);
            Log.e(TAG, "handleMessage: curDowntime" + saveContrastView.downTime);
            if (saveContrastView.touching && lastDownTime.equals(saveContrastView.downTime)) {
                saveContrastView.showOrigin();
            }
        }
    }

    private void initViews(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.save_contrast_view, this);
        originView = findViewById(R.id.iv_origin);
        resultView = findViewById(R.id.iv_result);
        mainLayout = findViewById(R.id.rl_main);
    }

    // Resizes the view by the scale (clamped to 1x..10x of the container width) and keeps the container covered.
    private void scaleView(View view, float scale, int initWidth, int initHeight, float initStartX, float initStartY, boolean init) {
        // Example with a 1000-wide container: initWidth 1000 and scale 0.5 give 500, which is
        // raised to 1000, so scale becomes 1.0; initWidth 3000 and scale 5 give 15000, which is
        // capped at 10000, so scale becomes about 3.33.
        float targetWidth = initWidth * scale;
        float targetHeight;
        if (targetWidth < mainLayout.getWidth()) {
            targetWidth = mainLayout.getWidth();
            scale =  targetWidth / initWidth;
        } else if (targetWidth > mainLayout.getWidth() * 10) {
            targetWidth = mainLayout.getWidth() * 10;
            scale =  targetWidth / initWidth;
        }
        targetWidth = initWidth * scale;
        // Height uses the same scale to keep the aspect ratio and is not clamped against the
        // container height.
        targetHeight = initHeight * scale;

        // Half the added size is shifted left and up, so the view grows around its centre.
        // Example: 1000 to 1200 wide gives offsetX 100, putting x at initStartX minus 100.
        float offsetX = (targetWidth - initWidth) / 2;
        float offsetY = (targetHeight - initHeight) / 2;

        // Changing the layout params resizes the view through a relayout, not through
        // scaleX/scaleY.
        ViewGroup.LayoutParams originLayoutParams = view.getLayoutParams();
        originLayoutParams.width = (int) targetWidth;
        originLayoutParams.height = (int) targetHeight;
        view.setLayoutParams(originLayoutParams);
        // Edge clamps: a left edge past 0 is pulled back to x = 0, and a right edge short of the
        // container width is pushed out to meet it. Vertical uses the same rules, and the second
        // check wins when both apply.
        if (-offsetX + initStartX > 0) {
            offsetX = 0 + initStartX;
        }
        if (-offsetX + initStartX + targetWidth < mainLayout.getWidth()) {
            offsetX = -mainLayout.getWidth() + initStartX + targetWidth;
        }

        if (-offsetY + initStartY > 0) {
            offsetY = 0 + initStartY;
        }
        if (-offsetY + initStartY + targetHeight < mainLayout.getHeight()) {
            offsetY = -mainLayout.getHeight() + initStartY + targetHeight;
        }
        // init true restores the view to its layout position; the calls in onTouchEvent pass
        // false.
        if (init) {
            view.setX(view.getLeft());
            view.setY(view.getTop());
        } else {
            view.setX(-offsetX + initStartX);
            view.setY(-offsetY + initStartY);
        }
    }


    private void showOrigin() {
        Log.e(TAG, "showOrigin: 展示原图 ");
        showingOrigin = true;
        originView.setVisibility(View.VISIBLE);
        resultView.setVisibility(View.INVISIBLE);
        if (fromHistory) {
            StatsLogger.sendEvent("完成页_历史页_完成图片增强_长按对比", "1.0");
        } else {
            StatsLogger.sendEvent("完成页_主页_完成图片增强_长按对比", "1.0");
        }
    }

    private void showResult() {
        Log.e(TAG, "showResult: 展示结果图 ");
        showingOrigin = false;
        originView.setVisibility(View.INVISIBLE);
        resultView.setVisibility(View.VISIBLE);
    }

    public void setImages(Context context, Bitmap origin, Bitmap result) {
        originBitmap = origin;
        resultBitmap = result;
        originView.setImageBitmap(originBitmap);
        originView.setVisibility(View.INVISIBLE);
        resultView.setImageBitmap(resultBitmap);
        resultView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e(TAG, "onTouchEvent: actionName" + MotionEvent.actionToString(event.getAction()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                downTime = System.currentTimeMillis();
                Log.e(TAG, "onTouchEvent: 按下 " + downTime);
                Message msg = Message.obtain(delayHandler);
                msg.obj = downTime;
                delayHandler.sendMessageDelayed(msg, 200);
                // Each new press returns to pan mode.
                zoomMode = 0;
                downX = event.getX();
                downY = event.getY();
                tapX = downX;
                tapY = downY;

                originWidth = originView.getWidth();
                originHeight = originView.getHeight();
                resultWidth = resultView.getWidth();
                resultHeight = resultView.getHeight();
                originStartX = originView.getX();
                originStartY = originView.getY();
                resultStartX = resultView.getX();
                resultStartY = resultView.getY();
                // Only the origin view's translation is read; the result view is kept at the same
                // translation by the move code.
                translationX = originView.getTranslationX();
                translationY = originView.getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (GestureUtil.getPointDistance(tapX, tapY,  event.getX(), event.getY()) > 200) {
                    touching = false;
                    showResult();
                }
                if (event.getPointerCount() == 1) {
                    if (zoomMode == 0) {
                        float moveX = event.getX() - downX;
                        float moveY = event.getY() - downY;
                        // Clamps keep the origin view's left edge at or below 0 and its right edge
                        // at or beyond the container width, and the same vertically. Example: left
                        // 0, translation -50, move +80 gives 30, which is above 0, so moveX
                        // becomes 50 and the translation ends at 0.
                        if (originView.getLeft() + translationX + moveX > 0) {
                            moveX = 0 - originView.getLeft() - translationX;
                        }

                        if (originView.getLeft() + translationX + moveX + originView.getWidth() < mainLayout.getWidth()) {
                            moveX = mainLayout.getWidth() - originView.getLeft() - translationX - originView.getWidth();
                        }

                        if (originView.getTop() + translationY + moveY > 0) {
                            moveY = 0 - originView.getTop() - translationY;
                        }
                        if (originView.getTop() + translationY + moveY + originView.getHeight() < mainLayout.getHeight()) {
                            moveY = mainLayout.getHeight() - originView.getTop() - translationY - originView.getHeight();
                        }
                        originView.setTranslationX(translationX + moveX);
                        originView.setTranslationY(translationY + moveY);
                        resultView.setTranslationX(translationX + moveX);
                        resultView.setTranslationY(translationY + moveY);
                    }
                } else {
                    // Example: spacing 200 and a current distance of 500 give 2.5; the result is
                    // limited to 0.3..5 here and then to the container width range inside
                    // scaleView.
                    scale = Math.max(Math.min(GestureUtil.getDistance(event) / spacing, 5f), 0.3f);
                    Log.e(TAG, "onTouchEvent: GestureUtil.getDistance(event)" + GestureUtil.getDistance(event));
                    Log.e(TAG, "onTouchEvent: spacing" + spacing);
                    Log.e(TAG, "onTouchEvent: Scale" + scale);
                    scaleView(originView, scale, originWidth, originHeight, originStartX, originStartY, false);
                    Log.e(TAG, "onTouchEvent: Scale" + scale);
                    scaleView(resultView, scale, resultWidth, resultHeight, resultStartX, resultStartY, false);
                }


                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                touching = false;
                showResult();
                Log.e(TAG, "onTouchEvent: event.getPointerCount()" + event.getPointerCount());
                // Only the second pointer starts a pinch. The snapshot is refreshed so the new
                // pinch scales from the views' current size and position.
                if (event.getPointerCount() == 2) {
                    zoomMode = 1;
                    spacing = GestureUtil.getDistance(event);
                    Log.e(TAG, "onTouchEvent: first get spacing" + spacing);

                    originWidth = originView.getWidth();
                    originHeight = originView.getHeight();
                    resultWidth = resultView.getWidth();
                    resultHeight = resultView.getHeight();
                    originStartX = originView.getX();
                    originStartY = originView.getY();
                    resultStartX = resultView.getX();
                    resultStartY = resultView.getY();
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                // getPointerCount still counts the lifting finger, so 2 means one finger stays
                // down; spacing is recomputed from both pointers as they were before the lift.
                if (event.getPointerCount() == 2) {
                    spacing = GestureUtil.getDistance(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release under 200 ms after the down counts as a click, whatever the finger did
                // in between.
                if (System.currentTimeMillis() - downTime < 200) {
                    callOnClick();
                }
                touching = false;
                Log.e(TAG, "onTouchEvent: 抬起 ");
                if (showingOrigin) {
                    showResult();
                }

                break;
            // Cancel resets the comparison like up but never fires a click.
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (showingOrigin) {
                    showResult();
                }
                break;
            default:
        }
        return true;
    }
}
