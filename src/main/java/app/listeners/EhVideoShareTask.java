/*
 * Two UI steps for EhVideoShareActivity. Action 0 shows the saved tip, creating it once and
 * reusing it afterwards. Any other action resumes the result video. Both return early when the
 * activity is finishing or destroyed, or has no binding.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.EhVideoShareActivity;
import app.util3.SavedDialogs;

public final class EhVideoShareTask implements Runnable {

    public final int action;
    public final EhVideoShareActivity activity;

    public EhVideoShareTask(EhVideoShareActivity activityArg,
            int actionArg) {
        action = actionArg;
        activity = activityArg;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                EhVideoShareActivity activity = this.activity;
                // Returns early if the binding is gone, since the tip attaches to binding.rootView.
                if (activity.binding == null || activity.isDestroyed() ||
                    activity.isFinishing()) {
                    return;
                }
                // The tip view is built on the first call and cached in savedTipView for later
                // calls.
                if (activity.savedTipView == null) {
                    activity.savedTipView = SavedDialogs.showSavedDialog(activity,
                            activity.binding.rootView);
                }
                activity.savedTipView.show();
                // Posts a b_2 task with code 16 to the tip view, to run 1000 ms after show was
                // called.
                activity.savedTipView.postDelayed(
                        new androidx.core.widget.b_2(activity, 16), 1000);
                break;
            }
            default: {
                EhVideoShareActivity activity = this.activity;
                // Resumes only when wasPlaying is set, so a video that was not playing is left as
                // it is.
                if (activity.isFinishing() || activity.isDestroyed() ||
                    activity.binding == null || !activity.wasPlaying) {
                    return;
                }
                activity.binding.videoResult.resume();
                break;
            }
        }
    }
}
