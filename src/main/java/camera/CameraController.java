/*
 * Opens the camera chosen by the inherited cameraId and tracks the open device in the inherited
 * cameraDevice field. The open result arrives on the given handler: success hands the device to
 * the screen's camera session, and a disconnect, error or failed preview start all end in lost.
 * close is the normal shutdown; lost is the path for a device that failed.
 */
package camera;

import android.annotation.SuppressLint;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import camera.image.TaskExecutor;
import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;

/**
 * Opens and closes the scan screen's camera; once it is open the screen's CameraSession starts
 * the preview on it.
 */
public final class CameraController extends CameraManagerWrapper {
    public final ScanPhotoActivity activity;

    public CameraController(ScanPhotoActivity activity, TaskExecutor executor, Listener listener) {
        super(activity, executor, listener);
        this.activity = activity;
    }

    /** Opens cameraId; its callbacks arrive on handler. */
    @SuppressLint("MissingPermission")
    public void open(Handler handler) throws CameraAccessException {
        // Only queues the open. Its outcome comes later through the callbacks below, so the caller
        // cannot tell from this return whether the camera opened.
        cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
            @Override
            public void onOpened(@NonNull CameraDevice device) {
                // Stored before the preview starts, so lost and close can find this device even if
                // startPreview throws.
                cameraDevice = device;
                try {
                    activity.camera.startPreview(device);
                } catch (CameraAccessException | RuntimeException e) {
                    Log.e("CameraController", "startPreview: ", e);
                    // A failed preview start is treated like a lost camera: the device is closed
                    // and the screen is marked inactive.
                    lost(device);
                }
            }

            @Override
            public void onDisconnected(@NonNull CameraDevice device) {
                lost(device);
            }

            @Override
            public void onError(@NonNull CameraDevice device, int error) {
                Log.e("CameraController", "camera error " + error);
                lost(device);
            }
        }, handler);
    }

    public void lost(CameraDevice device) {
        device.close();
        // Clears the field only for the device that failed, so a newer device opened in the
        // meantime is not forgotten.
        if (cameraDevice == device) {
            cameraDevice = null;
        }
        activity.cameraActive = false;
    }

    public void close() {
        // Nulling after closing makes a second close a no-op. This path does not touch
        // activity.cameraActive; only lost does.
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }
}
