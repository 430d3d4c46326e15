/*
 * Handles two toon screen buttons, with kind picking the action. Kind 0 shows the progress dialog,
 * and any other value records a button click with the argument 1. Both act only for users who are
 * not pro, so a pro user's click does nothing.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;

import userstate.ScreenUtils;

public final class ToonPhotoClickListener implements View.OnClickListener {

    public final int kind;
    public final ToonPhotoActivity activity;

    public ToonPhotoClickListener(ToonPhotoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final ToonPhotoClickListener listener = this;

        switch (listener.kind)
        {
            case 0:
                ToonPhotoActivity activity = listener.activity;
                // isPro() is checked on each click, not stored, so a change in pro state takes
                // effect at once.
                if (!ScreenUtils.isPro()) {
                    activity.getProgressDialog().show();
                    return;
                }
                return;
            default:
                ToonPhotoActivity activity2 = listener.activity;
                if (!ScreenUtils.isPro()) {
                    activity2.trackButtonClick(1);
                    return;
                }
                return;
        }
    }
}
