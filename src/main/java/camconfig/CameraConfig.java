package camconfig;

import android.graphics.ImageFormat;

/** Defaults of the scan camera's settings. */
public final class CameraConfig {
    /** The picture format setting's default: JPEG, as the decimal ImageFormat code. */
    public static final String defaultFormat = String.valueOf(ImageFormat.JPEG);
}
