package app.util3;

/** A tip shown in the app's own toast layout (ToastHelper's), throttled like it. */
public final class TipsToast {

    public static void show(int strId) {
        ToastHelper.showToast(strId);
    }
}
