package camera;

import camera.image.TaskExecutor;

/** Closes the controller's camera on the executor's thread. */
public final class CloseCameraTask extends TaskExecutor.Job<Void> {
    public final CameraController controller;

    public CloseCameraTask(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void execute() {
        controller.close();
    }
}
