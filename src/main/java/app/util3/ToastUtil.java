/*
 * Shows toasts from any thread by posting runnables to the main thread through ThreadUtil. Each
 * toast's internal handler is swapped for a SafeHandler by reflection on Toast's mTN and mHandler
 * fields. SafeHandler prints exceptions from toast messages instead of letting them propagate.
 * Every show method except showToastWithDuration and show(CharSequence, int) first checks
 * ScreenUtils.isToastBlocked, and textToast and customToast are created once and reused.
 */
package app.util3;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;

import java.lang.reflect.Field;

import app.listeners.UiTask2;
import app.util.ScreenUtils;
import app.toast.CompatToast;

public final class ToastUtil {
    public static CompatToast textToast;
    public static CompatToast customToast;
    /**
     * Read once when the class loads, so BaseApplication.appContext must be set before then.
     */
    public final static Context appContext = BaseApplication.appContext;
    //自定义高亮和文本颜色
    public static int toastTextColor = Color.parseColor("#007CFF");
    public static Field toastTnField;
    public static Field toastHandlerField;

    static {
        // If either field is not found, it stays null. hookToastHandler then fails with an
        // exception that its catch prints, and the toast keeps its own handler.
        try {
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);
            toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
            toastHandlerField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Toast createCustomToast() {
        //自定义 Toast 视图
        CompatToast toast = CompatToast.create(appContext);
        hookToastHandler(toast);//怕他崩溃
        View customView = View.inflate(appContext, R.layout.toast_custom, null);
        toast.setView(customView);
        return toast;
    }

    public static void hookToastHandler(Toast toast) {
        try {
            Object tn = toastTnField.get(toast);
            Handler originHandler = (Handler) toastHandlerField.get(tn);
            toastHandlerField.set(tn, new SafeHandler(originHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final class SafeHandler extends Handler {
        public Handler wrapped;

        /**
         * Built with Handler's no-argument constructor, so it binds to the looper of the thread
         * that creates it. The toast runnables here create it on the main thread.
         */
        public SafeHandler(Handler wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // super.dispatchMessage runs either a posted callback or handleMessage, so the
                // catch covers both paths.
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            wrapped.handleMessage(msg);
        }
    }


    /**
     * 显示 Toast（使用字符串资源 ID）
     */
    public static void showToastResId(int resId) {
        if (!ScreenUtils.isToastBlocked()) {
            ThreadUtil.postToMain(new ShowToastRunnable(resId));
        }
    }

    /**
     * 显示 Toast
     *
     * @param charSequence 要显示的文本
     */
    public static void showToast(CharSequence charSequence) {
        if (!ScreenUtils.isToastBlocked()) {
            ThreadUtil.postToMain(new UiTask2(charSequence));
        }
    }

    /**
     * 显示带有高亮文本的 Toast
     *
     * @param charSequence 要显示的文本
     * @param str          用于高亮的文本
     */
    public static void showStyledToast(CharSequence charSequence, String str) {
        if (ScreenUtils.isToastBlocked()) {
            return;
        }
        ThreadUtil.postToMain(new MultiTaskRunnable(charSequence, str));
    }


    /**
     * 显示带指定时长的 Toast
     *
     * @param charSequence 要显示的文本
     * @param duration     显示的时长
     */
    public static void showToastWithDuration(CharSequence charSequence, int duration) {
        ThreadUtil.postToMain(new UiTask2(charSequence, duration, 4));
    }

    // The toasts above under the names other callers use.

    public static void show(CharSequence charSequence, int duration) {
        showToastWithDuration(charSequence, duration);
    }

    public static void show(int resId) {
        showToastResId(resId);
    }

    public static void showHighlight(CharSequence charSequence, String highlight) {
        showStyledToast(charSequence, highlight);
    }
}
