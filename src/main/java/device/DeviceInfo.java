package device;

import android.text.TextUtils;

/** Facts about this device sent with requests. */
public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    /** The system's HTTP user agent (Dalvik, Android version, model). */
    public String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return TextUtils.isEmpty(agent) ? "Dalvik/2.1.0 (Linux; U; Android)" : agent;
    }
}
