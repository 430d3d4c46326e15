package camera;

import android.content.Context;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;

import camera.image.TaskExecutor;

/**
 * The system camera service with the camera chosen from it, and the executor that opens and
 * closes that camera off the main thread.
 */
public class CameraManagerWrapper {
    /** Told of the camera's life by its owner. */
    public interface Listener {
    }

    public final CameraManager cameraManager;
    public final TaskExecutor executor;
    public final Listener listener;
    public String cameraId;
    public CameraDevice cameraDevice;

    public CameraManagerWrapper(Context context, TaskExecutor executor, Listener listener) {
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        this.executor = executor;
        this.listener = listener;
    }
}
