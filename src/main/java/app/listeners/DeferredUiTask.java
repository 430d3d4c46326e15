package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.SelfieActivity;

import app.beauty2.ImageDrawer;
import preview.PreviewController;

/**
 * A step run later on the right thread, with one flag. kind 1 hides (flag set) or shows the
 * selfie screen's loading view, 3 records whether the image drawer's surface can be drawn on,
 * 5 replays the preview range, muted when the flag is set.
 */
public final class DeferredUiTask implements Runnable {
    public final Object target;
    public final boolean flag;
    public final int kind;

    public DeferredUiTask(Object target, boolean flag, int kind) {
        this.target = target;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                SelfieActivity activity = (SelfieActivity) target;
                if (activity.topLoading != null) {
                    activity.topLoading.setVisibility(flag ? View.GONE : View.VISIBLE);
                }
                return;
            }
            case 3:
                ((ImageDrawer) target).surfaceReady = flag;
                return;
            default: {
                PreviewController controller = (PreviewController) target;
                controller.startPlay(controller.startPosition, controller.endPosition, controller.loopCount,
                        controller.loopDelay, flag);
                return;
            }
        }
    }
}
