/*
 * Runs one of two DeHazeActivity steps, picked by the mode given at construction. Mode 0 saves the
 * image. Any other mode ends the save UI and opens ShareActivity for the result.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.activity.ShareActivity;

public final class DeHazeTask3 implements Runnable {
    public final DeHazeActivity activity;

    public DeHazeTask3(final DeHazeActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final int mode;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                final int defaultRequestCode = DeHazeActivity.DEFAULT_REQUEST_CODE;
                this.activity.saveImage();
                return;
            default:
                final DeHazeActivity activity = this.activity;
                final int requestCode = DeHazeActivity.DEFAULT_REQUEST_CODE;
                // The share screen opens only while the activity is alive, so no dialog or view of
                // a dead activity is touched.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getSaveDialog().dismiss();
                    // INVISIBLE, so the view keeps its layout space.
                    activity.binding.loadingView.setVisibility(View.INVISIBLE);
                    final Intent intent = new Intent(activity, ShareActivity.class);
                    // The extras give ShareActivity the bitmap index, the history flag, the
                    // project's save MIME type and the project type 10.
                    intent.putExtra("bmIndex", 316);
                    intent.putExtra("isFromHistory", activity.fromHistory);
                    intent.putExtra("saveMimeType", activity.project.saveMimeType);
                    intent.putExtra("projectType", 10);
                    // Request code 102 is what the result of the share screen comes back with in
                    // onActivityResult.
                    activity.startActivityForResult(intent, 102);
                }
        }
    }
}
