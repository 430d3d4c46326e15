package camera;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-camera settings of the scan camera, kept in shared preferences under "cameraId_key".
 */
public final class CameraCallback {
    public final SharedPreferences prefs;

    public CameraCallback(Context context) {
        this.prefs = context.getSharedPreferences("camera_settings", Context.MODE_PRIVATE);
    }

    /** The value of key saved for the camera cameraId, or defaultValue when none was saved. */
    public String getString(String cameraId, String key, String defaultValue) {
        return prefs.getString(cameraId + "_" + key, defaultValue);
    }
}
