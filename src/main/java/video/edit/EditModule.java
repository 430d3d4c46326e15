/*
 * Base for edit modules that hold the activity and export session, with empty lifecycle, export
 * and state hooks for subclasses to override. isGone lets callbacks skip work once the activity is
 * finishing or destroyed.
 */
package video.edit;

import app.beauty3.ExportSession;

import com.prilaren.prettyo.activity.video.VideoEditActivity;

public abstract class EditModule {
    public VideoEditActivity activity;
    public ExportSession engine;

    public void onStart() {}

    public void onStop() {}

    public void release() {}

    /** Called on every module when the export starts, and once its result is saved. */
    public void onExportStart() {}

    public void onExportFinished() {}

    /**
     * State codes are defined by the caller; FaceEditModule treats 1 as the signal to unregister.
     */
    public void onStateChanged(int i) {}

    public EditModule(VideoEditActivity activity) {
        this.activity = activity;
    }

    /**
     * True when there is no activity, or it is finishing or destroyed.
     */
    public final boolean isGone() {
        return this.activity == null
                || this.activity.isFinishing()
                || this.activity.isDestroyed();
    }
}
