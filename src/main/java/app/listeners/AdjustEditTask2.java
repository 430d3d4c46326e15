/*
 * Runnable bound to an adjust-edit screen, where the int mode picks one of two actions when it
 * runs. Mode 0 hides the top loading view and opens the gallery screen. It passes the project's
 * history flag, save MIME type, user-selected mode and a fixed project type of 6. Any other mode
 * forwards to the activity's start-click handler.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;

public final /* synthetic */ class AdjustEditTask2 implements Runnable {
    public final /* synthetic */ int mode;
    public final /* synthetic */ AdjustEditActivity activity;

    public /* synthetic */ AdjustEditTask2(AdjustEditActivity adjustEditActivity, int mode2) {
        mode = mode2;
        activity = adjustEditActivity;
    }

    public final void run() {
        AdjustEditActivity adjustEditActivity = activity;
        switch (mode) {
            case 0:
                // INVISIBLE rather than GONE keeps the loading view's layout space, so the screen
                // does not reflow just before the gallery opens.
                adjustEditActivity.topLoading.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(adjustEditActivity, GalleryActivity.class);
                intent.putExtra("isFromHistory", adjustEditActivity.fromHistory);
                intent.putExtra("saveMimeType", adjustEditActivity.project.saveMimeType);
                intent.putExtra("userSelectMode", adjustEditActivity.mode);
                intent.putExtra("projectType", 6);
                adjustEditActivity.startActivity(intent);
                break;
            default:
                adjustEditActivity.onStartClick();
                break;
        }

    }
}
