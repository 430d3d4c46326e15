/*
 * Combines the camera sensor's mounting angle with a device rotation in degrees to give the
 * rotation an image needs.
 */
package camera.image;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Log;

import logging.TagHelper;

public final class CameraOrientation {
    public static final String TAG = TagHelper.tagOf(CameraOrientation.class);

    public static int getSensorRotation(CameraCharacteristics cameraCharacteristics, int rotation) {
        Integer sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        Integer lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
        // Example with sensor 90 and rotation 270: facing 1 gives (90+270)%360 = 0, otherwise
        // (90-270+360)%360 = 180. The +360 keeps the result non-negative for rotations up to 360.
        if (sensorOrientation != null && lensFacing != null) {
            // Lens facing 1 is the back camera
            return lensFacing.intValue() == 1 ? (sensorOrientation.intValue() + rotation) % 360 : ((sensorOrientation.intValue() - rotation) + 360) % 360;
        }
        // If either characteristic is missing, the given rotation is returned unchanged.
        Log.e(TAG, "can not get sensor rotation or lens face");
        return rotation;
    }
}
