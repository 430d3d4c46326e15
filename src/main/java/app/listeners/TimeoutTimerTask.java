package app.listeners;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.AlbumActivity;

import app.util3.ToastHelper;

/**
 * Merged runnable. Kind 2: the album's camera permission was denied (ViewClickDispatcher2 case 0
 * sets it as the permission helper's onDenied); a toast says the camera permission is needed.
 */
public final class TimeoutTimerTask implements Runnable {
    public final Object target;
    public final int kind;

    public TimeoutTimerTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                AlbumActivity activity = (AlbumActivity) this.target;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                ToastHelper.instance.showText(activity.getString(R.string.camera_permission_dialog_content));
                return;
            }
            default:
                return;
        }
    }
}
