/*
 * Adds a one-shot debounce to an edit module: guardClick schedules a delayed DispatchRunnable for
 * a view. Further calls do nothing while clickPending stays set, and it stays set until a subclass
 * clears it.
 */
package video.edit;

import android.view.View;

import app.dispatch.DispatchRunnable;
import app.util2.ThreadUtils;

import com.prilaren.prettyo.activity.video.VideoEditActivity;

public abstract class DebouncedModule extends EditModule {

    /**
     * Set by guardClick; the face and body modules reset it when a frame shows several targets.
     */
    public boolean clickPending;

    public DebouncedModule(VideoEditActivity activity) {
        super(activity);
    }

    public abstract void runAfterDelay();

    public final void guardClick(View v) {
        if (clickPending) return;

        clickPending = true;

        // The runnable runs 500 ms later and receives this module and the view.
        ThreadUtils.postDelayed(
                new DispatchRunnable(this, v, null, 15),
                500L
        );
    }
}
