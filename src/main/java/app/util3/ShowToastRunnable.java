/*
 * Shows a string-resource toast, reusing the shared text toast in ToastUtil.
 */
package app.util3;

import app.toast.CompatToast;

public final class ShowToastRunnable implements Runnable {
    public final int duration;
    public final int textResId;

    public ShowToastRunnable(int textResId) {
        // Always 0, which Toast reads as LENGTH_SHORT.
        this.duration = 0;
        this.textResId = textResId;
    }

    @Override
    public void run() {
        int time = this.duration;
        int resId = this.textResId;
        try {
            if (ToastUtil.textToast != null) {
                ToastUtil.textToast.setDuration(time);
                ToastUtil.textToast.setText(resId);
                ToastUtil.textToast.show();
                return;
            }

            // On first use, this creates the shared toast and wraps its handler through
            // hookToastHandler before showing it. Errors are printed rather than thrown.
            ToastUtil.textToast = CompatToast.create(ToastUtil.appContext);
            ToastUtil.hookToastHandler(ToastUtil.textToast);
            ToastUtil.textToast.setDuration(time);
            ToastUtil.textToast.setText(resId);
            ToastUtil.textToast.show();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
