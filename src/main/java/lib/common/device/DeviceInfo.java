package lib.common.device;

/** The device description sent with server requests; goes to device.DeviceInfo. */
public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public String getUserAgent() {
        return device.DeviceInfo.getInstance().getUserAgent();
    }
}
