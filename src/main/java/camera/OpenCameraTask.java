/*
 * Runs CameraController.open on the executor's thread, so the blocking camera-service call stays
 * off the caller's thread.
 */
package camera;

import android.hardware.camera2.CameraAccessException;
import android.os.Handler;
import android.util.Log;

import camera.image.TaskExecutor;

/** Opens the controller's camera on the executor's thread; callbacks go to handler. */
public final class OpenCameraTask extends TaskExecutor.Job<Void> {
    public final CameraController controller;
    public final Handler handler;

    public OpenCameraTask(CameraController controller, Handler handler) {
        this.controller = controller;
        this.handler = handler;
    }

    @Override
    public void execute() {
        try {
            // An access failure is logged with the camera id and the task ends. Failures after the
            // open was queued arrive through the controller's callbacks.
            controller.open(handler);
        } catch (CameraAccessException e) {
            Log.e("OpenCameraTask", "open camera " + controller.cameraId, e);
        }
    }
}
