package app.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * A Toast made from the application context, so it outlives the screen that shows it; ToastUtil
 * guards its handler against the window-token crash of old systems.
 */
public class CompatToast extends Toast {

    public CompatToast(Context context) {
        super(context.getApplicationContext());
    }

    /** A short toast with no view yet: callers set the view or the text. */
    public static CompatToast create(Context context) {
        CompatToast toast = new CompatToast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }
}
