package app.toast;

import android.content.Context;
import android.widget.Toast;

/** The toast that shows a custom layout (ToastHelper's network and message toasts). */
public class CustomToast extends CompatToast {

    public CustomToast(Context context) {
        super(context);
    }

    public static CustomToast create(Context context) {
        CustomToast toast = new CustomToast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }
}
