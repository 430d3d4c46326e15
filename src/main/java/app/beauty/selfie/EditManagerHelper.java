package app.beauty.selfie;

import com.prilaren.prettyo.activity.BeautyEditActivity;

import app.beauty2.ImageDrawer;

/** The beauty editor's link to the drawer that shows its edits; the screen hands it the drawer once made. */
public final class EditManagerHelper {
    public final BeautyEditActivity activity;
    public ImageDrawer imageDrawer;

    public EditManagerHelper(BeautyEditActivity activity) {
        this.activity = activity;
    }
}
