/*
 * Base for editors bound to a BeautyEditActivity, holding that activity and a renderer that
 * subclasses set.
 */
package app.beauty.selfie;

import com.prilaren.prettyo.activity.BeautyEditActivity;

import app.beauty2.ImageDrawer;

public abstract class BaseEditor {
    public BeautyEditActivity activity;
    public ImageDrawer renderer;

    public BaseEditor(BeautyEditActivity beautyEditActivity) {
        this.activity = beautyEditActivity;
    }

    /**
     * True when the activity is missing, finishing or destroyed; callers use it to skip UI and
     * render work.
     */
    public final boolean isActivityUnavailable() {
        BeautyEditActivity beautyEditActivity = this.activity;
        return beautyEditActivity == null || beautyEditActivity.isFinishing() || this.activity.isDestroyed();
    }
}
