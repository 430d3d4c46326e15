/*
 * Two tips are shared. instance and INSTANCE are the same object, which passes the text to the
 * app's ToastUtil. CENTER builds its own short toast, centred on the screen.
 */
package com.velnoza.enhancefox.util;

import android.view.Gravity;
import android.widget.Toast;

import com.velnoza.enhancefox.BaseApplication;

/** The editors' one-line tips: instance shows the app's toast, CENTER one in the screen centre. */
public final class TipToast {
    public static final TipToast instance = new TipToast(false);
    public static final TipToast INSTANCE = instance;
    public static final TipToast CENTER = new TipToast(true);

    private final boolean centered;

    private TipToast(boolean centered) {
        this.centered = centered;
    }

    public void show(CharSequence text) {
        if (!centered) {
            app.util3.ToastUtil.showToast(text);
            return;
        }
        // A Toast needs a Looper thread to be created, so the centred one is built inside runOnUi.
        ThreadUtil.runOnUi(() -> {
            Toast toast = Toast.makeText(BaseApplication.appContext, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }
}
