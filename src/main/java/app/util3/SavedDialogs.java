/*
 * Adds a SavedDialogView over a RelativeLayout, filling it in both directions, and returns the
 * view so the caller can keep hold of it. One method passes a text to the view and the other does
 * not. A null activity or parent returns null and adds nothing.
 */
package app.util3;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.view.dialogview.SavedDialogView;

public final class SavedDialogs {
    public static SavedDialogView showSavedDialogWithText(Activity activity, String text, RelativeLayout parent) {
        if (activity == null || parent == null) {
            return null;
        }
        SavedDialogView savedDialogView = new SavedDialogView(activity, text);
        parent.addView(savedDialogView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return savedDialogView;
    }

    /**
     * Same as showSavedDialogWithText, but uses the view's constructor that takes no text.
     */
    public static SavedDialogView showSavedDialog(Activity activity,RelativeLayout parent) {
        if (activity == null || parent == null) {
            return null;
        }
        SavedDialogView savedDialogView = new SavedDialogView(activity);
        parent.addView(savedDialogView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return savedDialogView;
    }
}
