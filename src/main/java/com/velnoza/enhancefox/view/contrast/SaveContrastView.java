/*
 * Shows an original and an enhanced bitmap stacked in an inflated layout. The enhanced image is
 * visible by default, and the original replaces it while one finger stays pressed. ACTION_DOWN
 * records the press time and posts a 200 ms delayed message carrying it. DelayedClickHandler shows
 * the original only if that press is still the current one and `touching` is still true. Moving
 * far from the down point, adding a second finger, lifting or cancelling clears `touching` and
 * brings the enhanced image back. Each reveal sends a StatsLogger event chosen by `fromHistory`.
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.util.GestureUtil;
import com.velnoza.enhancefox.view.MyImageView;
import analytics.events.stats.StatsLogger;

import java.lang.ref.WeakReference;

public class SaveContrastView extends FrameLayout {
    private static final String TAG = "SaveContrastView";

    private View contentView;

    private MyImageView originView;
    private MyImageView resultView;
    private RelativeLayout mainLayout;

    private Bitmap originBitmap;
    private Bitmap resultBitmap;



    /**
     * True from ACTION_DOWN until a long move, a second pointer, up or cancel; the delayed message
     * reveals the original only while it is still true.
     */
    private boolean touching;
    /**
     * Wall-clock time of the latest ACTION_DOWN, used as a token to match delayed messages to
     * their press. Example: press at 1000 ms, release, press again at 1150 ms; the first message
     * fires at 1200 ms carrying 1000, which does not equal 1150, so it does nothing.
     */
    private long downTime;
    private Handler delayHandler;

    /**
     * Lets up and cancel call showResult only when the original is actually showing.
     */
    private boolean showingOrigin;

    private float downX;
    private float downY;
    private float tapX;
    private float tapY;
    private float spacing;
    private float scale = 1f;


    /**
     * Public flag set by callers; it only selects which analytics event showOrigin sends.
     */
    public boolean fromHistory;


    public SaveContrastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initHandler();
    }

    private void initHandler() {
        // The handler holds the view through a WeakReference, so a pending delayed message keeps
        // no strong reference to the view.
        delayHandler = new DelayedClickHandler(this);
    }

    // Shows the original image once a press from the same down event is still held.
    private static class DelayedClickHandler extends Handler {
        private WeakReference<SaveContrastView> viewRef;

        public DelayedClickHandler(SaveContrastView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // The boxed downTime from the matching ACTION_DOWN; equals compares it with the boxed
            // current value.
            Long lastDownTime = (Long) msg.obj;
            SaveContrastView saveContrastView = viewRef.get();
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
        // Inflating with this as root attaches the layout's children to this FrameLayout, which
        // lets the findViewById calls below find them.
        contentView = LayoutInflater.from(context).inflate(R.layout.save_contrast_view, this);
        originView = findViewById(R.id.iv_origin);
        resultView = findViewById(R.id.iv_result);
        mainLayout = findViewById(R.id.rl_main);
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

    /**
     * Puts the original underneath and hidden and the result visible, so a newly set pair always
     * starts on the enhanced image.
     */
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
        // getActionMasked strips the pointer index bits, so secondary-finger POINTER_DOWN and
        // POINTER_UP match their cases.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                downTime = System.currentTimeMillis();
                Log.e(TAG, "onTouchEvent: 按下 " + downTime);
                // The message is never removed on up or move; the handler's touching and downTime
                // checks discard stale ones instead.
                Message msg = Message.obtain(delayHandler);
                msg.obj = downTime;
                delayHandler.sendMessageDelayed(msg, 200);
                downX = event.getX();
                downY = event.getY();
                tapX = downX;
                tapY = downY;

                originView.getWidth();
                originView.getHeight();
                resultView.getWidth();
                resultView.getHeight();
                originView.getX();
                originView.getY();
                resultView.getX();
                resultView.getY();
                originView.getTranslationX();
                originView.getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move beyond 200 from the down point, as GestureUtil measures it, ends the
                // comparison, and a later delayed message then finds touching false.
                if (GestureUtil.getPointDistance(tapX, tapY,  event.getX(), event.getY()) > 200) {
                    touching = false;
                    showResult();
                }


                break;
            // A second finger ends the long-press comparison at once.
            case MotionEvent.ACTION_POINTER_DOWN: {
                touching = false;
                showResult();
                Log.e(TAG, "onTouchEvent: event.getPointerCount()" + event.getPointerCount());
                if (event.getPointerCount() == 2) {
                    spacing = GestureUtil.getDistance(event);
                    Log.e(TAG, "onTouchEvent: first get spacing" + spacing);

                    originView.getWidth();
                    originView.getHeight();
                    resultView.getWidth();
                    resultView.getHeight();
                    originView.getX();
                    originView.getY();
                    resultView.getX();
                    resultView.getY();
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    spacing = GestureUtil.getDistance(event);
                }
                break;
            // Cancel and up share the same handling: the press ends and the enhanced image
            // returns.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                Log.e(TAG, "onTouchEvent: 抬起 ");
                if (showingOrigin) {
                    showResult();
                }

                break;
            default:
        }
        // Returning true consumes ACTION_DOWN, which is needed for this view to receive the
        // following moves and ups of the gesture.
        return true;
    }
}
