/*
 * Shows toasts from the application context. showText reuses one CustomToast kept on the shared
 * instance, so a new message replaces the text of the current toast. showNetworkToast and
 * showToast build a fresh toast from the toast_check_network layout on each call. Toasts built in
 * this class come from createToast, which passes each one to ToastUtil.hookToastHandler.
 */
package app.util3;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.util.ScreenUtils;
import app.toast.CustomToast;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;

public final class ToastHelper {
    public static final ToastHelper instance = new ToastHelper();
    /**
     * Read once when the class loads, so BaseApplication.context must be set before ToastHelper is
     * first used.
     */
    public static final Context appContext = BaseApplication.context;
    /** appContext under the name some callers use. */
    public static final Context context = appContext;
    /**
     * Time of the last showToast call that got past its 800 ms throttle.
     */
    public static long lastToastTime = 0;
    public CustomToast toast;

    public static Toast createToast() {
        CustomToast toast = CustomToast.create(appContext);
        ToastUtil.hookToastHandler(toast);
        return toast;
    }

    /**
     * Nothing is shown while ScreenUtils reports toasts blocked; any exception while creating or
     * showing the toast is swallowed.
     */
    public final void showText(CharSequence charSequence) {
        if (ScreenUtils.isToastBlocked()) {
            return;
        }
        try {
            if (this.toast == null) {
                this.toast = (CustomToast) createToast();
            }
            this.toast.setText(charSequence);
            this.toast.show();
        } catch (Exception e) {
        }
    }

    public static void showNetworkToast() {
        if (ScreenUtils.isToastBlocked()) {
            return;
        }
        Toast toast = createToast();
        View inflate = LayoutInflater.from(appContext).inflate(R.layout.toast_check_network, null);
        ((TextView) inflate.findViewById(com.weltetec.moledetect.R.id.tv_content)).setText(R.string.network_check);
        toast.setView(inflate);
        // Centred, shifted down by 160 dp.
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, ScreenUtils.dp2px(160.0f));
        toast.show();
    }

    public static void showToast(int strId) {
        // Calls within 800 ms of the last accepted one are dropped: calls at 1000, 1500 and 1900
        // ms show the first and the third.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastToastTime < 800) {
            return;
        }
        lastToastTime = currentTimeMillis;
        // Above API 23 the custom centred layout is used; on API 23 and below ToastUtil shows the
        // resource id instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Toast toast = createToast();
            View inflate = LayoutInflater.from(appContext).inflate(R.layout.toast_check_network, null);
            ((TextView) inflate.findViewById(com.weltetec.moledetect.R.id.tv_content)).setText(strId);
            toast.setView(inflate);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, ScreenUtils.dp2px(160.0f));
            toast.show();
            return;
        }
        ToastUtil.showToastResId(strId);
    }

    /** showNetworkToast under the name some callers use. */
    public static void showNetworkError() {
        showNetworkToast();
    }
}
