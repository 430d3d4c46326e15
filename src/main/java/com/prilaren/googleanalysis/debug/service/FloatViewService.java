/*
 * Runs a floating overlay that shows debug text above other apps. onCreate builds the window and
 * its two text views, stores them in the FloatViewManager singleton, then registers a receiver for
 * the action_float_service_op broadcast. A display extra posts new text to the overlay's text view
 * and a stop extra stops the service. onDestroy removes the overlay, clears the manager's static
 * instance and service reference, and unregisters the receiver.
 */
package com.prilaren.googleanalysis.debug.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.weltetec.moledetect.R;

import app.AppContext;
import app.debug.events.FloatTextUpdateTask;
import app.debug.events.FloatViewManager;

/**
 * 创建浮窗的依赖服务
 */
public class FloatViewService extends Service {

    /**
     * The display extra takes precedence: an intent carrying both extras only updates the text and
     * does not stop the service.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("display") != null) {
                String display = intent.getStringExtra("display");
                FloatViewManager manager = FloatViewManager.getInstance();
                View displayView = manager.textView;
                // textView stays null when onCreate found no application context, and text updates
                // are then ignored.
                if (displayView != null) {
                    // The update is queued on the text view's message queue rather than applied
                    // inside onReceive.
                    displayView.post(new FloatTextUpdateTask(manager, display));
                }
            } else if (intent.getBooleanExtra("stop", false)) {
                FloatViewService.this.stopSelf();
            }
        }
    };

    @Override
    public final void onCreate() {
        Log.e("FloatViewService", "onCreate: ");
        FloatViewManager manager = FloatViewManager.getInstance();
        Context context = AppContext.context;
        // Without an application context no overlay is built, but the receiver is still registered
        // below, so a stop broadcast still works.
        if (context != null) {
            manager.service = this;
            manager.windowManager = (WindowManager) context.getSystemService("window");
            Point point = new Point();
            // Screen size is read once here; the vertical offset and the text width limit below
            // are both computed from this one reading.
            manager.windowManager.getDefaultDisplay().getSize(point);
            manager.floatLayout = new LinearLayout(AppContext.context);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            manager.layoutParams = params;
            // overlay window type, depending on the API level
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // FLAG_NOT_FOCUSABLE, so the overlay never takes key input from the app underneath.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.format = PixelFormat.RGBA_8888;
            // WRAP_CONTENT, so the window sizes to its two text views.
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // With centre gravity, x of 0 keeps the window horizontally centred.
            params.x = 0;
            // With centre gravity, y is an offset from the screen centre. On a 2000 px tall
            // display it moves the window 800 px down.
            params.y = (int) (point.y * 0.4F);
            params.gravity = Gravity.CENTER;
            manager.floatLayout.setGravity(Gravity.CENTER);
            manager.floatLayout.setOrientation(LinearLayout.VERTICAL);
            // The layout is attached to the window first; the icon and text views are added to it
            // afterwards.
            manager.windowManager.addView(manager.floatLayout, manager.layoutParams);
            (manager.iconView = new TextView(AppContext.context)).setText("Data");
            manager.iconView.setBackground(AppContext.context.getResources().getDrawable(R.drawable.shape_event_float_bg));
            manager.iconView.setTextColor(Color.BLACK);
            manager.iconView.setGravity(Gravity.CENTER);
            // The icon is a fixed 70 dp square, converted to pixels for the current display.
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(FloatViewManager.dpToPx(70.0F), FloatViewManager.dpToPx(70.0F));
            manager.floatLayout.addView(manager.iconView, titleParams);
            (manager.textView = new TextView(AppContext.context)).setBackgroundColor(Color.parseColor("#FFEB3B"));
            manager.textView.setTextColor(Color.BLACK);
            manager.textView.setGravity(Gravity.CENTER);
            // Long text wraps at 60% of the screen width; on a 1080 px wide display that is 648
            // px.
            manager.textView.setMaxWidth((int) (point.x * 0.6F));
            LinearLayout.LayoutParams displayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            manager.floatLayout.addView(manager.textView, displayParams);
            // The touch listener sits on the layout, so one handler in the manager covers the
            // whole overlay.
            manager.floatLayout.setOnTouchListener(manager.touchListener);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_float_service_op");
        registerReceiver(receiver, intentFilter);
        super.onCreate();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Only the base behaviour; setup happens in onCreate and commands arrive by broadcast.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final void onDestroy() {
        Log.e("FloatViewService", "onDestroy: ");
        super.onDestroy();
        FloatViewManager manager = FloatViewManager.getInstance();
        ViewManager windowManager = manager.windowManager;
        if (windowManager != null) {
            LinearLayout floatLayout = manager.floatLayout;
            if (floatLayout != null) {
                // Removal is guarded because the window and layout exist only when onCreate found
                // a context.
                windowManager.removeView(floatLayout);
            }
        }
        // The static reference is cleared here; the local manager still points to the old object,
        // whose service field is reset next.
        FloatViewManager.instance = null;
        manager.service = null;
        unregisterReceiver(receiver);
    }

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started and stopped.
        return null;
    }
}
