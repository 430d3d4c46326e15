/*
 * Process-wide holder of the floating debug window: public fields keep the owning service, window
 * manager, layout parameters and views, and the touch listener lets the user drag the window or
 * tap it to open the event browse screen. The drag fields form shared state for one gesture,
 * written on down and move and read on up.
 */
package app.debug.events;

import android.app.Service;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.AppContext;

import com.prilaren.googleanalysis.debug.activity.EventBrowseActivity;

public final class FloatViewManager {

    public Service service;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Last raw screen position seen in the current gesture; each move measures its offset from
     * here.
     */
    public int touchX;
    public int touchY;
    public long downTime;
    /**
     * Becomes true on a move more than 120ms after the down, e.g. down at 1000ms and a move at
     * 1130ms gives 130>120; since time only grows it then stays true until the next down.
     */
    public boolean moved;
    public LinearLayout floatLayout;
    public TextView iconView;
    public TextView textView;

    public static FloatViewManager instance;

    /**
     * Lazily creates the single instance; synchronized so two threads cannot each create one.
     */
    public static synchronized FloatViewManager getInstance() {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    /**
     * Converts dp to pixels, rounding to nearest: 2dp at density 2.75 gives 2*2.75+0.5=6.0, so
     * 6px; without an app context the dp value is returned unscaled.
     */
    public static int dpToPx(float dp) {
        if (AppContext.context == null) {
            return (int) dp;
        }
        float scale = AppContext.context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    FloatViewManager.this.touchX = (int) event.getRawX();
                    FloatViewManager.this.touchY = (int) event.getRawY();
                    FloatViewManager.this.moved = false;
                    FloatViewManager.this.downTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    // A release counts as a tap only when no drag was recorded; NEW_TASK is set
                    // because the activity is started from a Service context rather than an
                    // activity.
                    if (!FloatViewManager.this.moved && FloatViewManager.this.service != null) {
                        Intent intent = new Intent(FloatViewManager.this.service, EventBrowseActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        FloatViewManager.this.service.startActivity(intent);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int currentX = (int) event.getRawX();
                    int currentY = (int) event.getRawY();
                    int disX = currentX - FloatViewManager.this.touchX;
                    int disY = currentY - FloatViewManager.this.touchY;
                    FloatViewManager.this.touchX = currentX;
                    FloatViewManager.this.touchY = currentY;
                    // Only the delta since the previous event is added, because touchX/Y were just
                    // advanced; windowManager, layoutParams and floatLayout must already be set,
                    // as nothing here checks them for null.
                    FloatViewManager.this.layoutParams.x += disX;
                    FloatViewManager.this.layoutParams.y += disY;
                    FloatViewManager.this.windowManager.updateViewLayout(FloatViewManager.this.floatLayout, FloatViewManager.this.layoutParams);
                    // 按下超过120毫秒后视为拖动，抬起时不再打开页面
                    FloatViewManager.this.moved = System.currentTimeMillis() - FloatViewManager.this.downTime > 120;
                    break;
            }
            // Returning false leaves each event unconsumed by this listener.
            return false;
        }
    };
}
