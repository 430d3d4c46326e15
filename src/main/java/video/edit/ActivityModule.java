/*
 * Base for edit-screen modules that hold the activity and an export session, with empty pause,
 * release and export-start hooks for subclasses to override.
 */
package video.edit;

import app.beauty3.ExportSession;

import com.prilaren.prettyo.activity.video.VideoEditActivity;

public class ActivityModule {
    public VideoEditActivity activity;
    public ExportSession engine;

    public void onPause() {}

    public void release() {}

    /** Called on every module when the export starts. */
    public void onExportStart() {}

    public ActivityModule(VideoEditActivity activity) {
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
