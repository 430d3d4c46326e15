/*
 * Zoom callback that, while the activity is alive, sends the zoom's mapped points to the post
 * stage. After a finished zoom it also calls the module's runAfterDelay.
 */
package video.edit;

import app.util2.ZoomController;

public final class LoadCallback implements ZoomController.ResultCallback {
    public final DebouncedModule owner;

    public final ZoomController loader;

    @Override
    public final void onResult(boolean done) {
        DebouncedModule module = owner;
        ZoomController zoom = loader;

        // Nothing is sent once the activity is finishing or destroyed.
        if (module.isGone()) return;

        module.engine.postStage().setRegionAsync(zoom.getMappedPoints());

        if (done) {
            module.runAfterDelay();
        }
    }

    public LoadCallback(DebouncedModule module, ZoomController zoom) {
        this.owner = module;
        this.loader = zoom;
    }
}
