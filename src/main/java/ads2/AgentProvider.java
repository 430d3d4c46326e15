package ads2;

import device.DeviceInfo;

/** The user agent sent with downloads; the same as DeviceInfo's. */
public final class AgentProvider {
    private static final AgentProvider INSTANCE = new AgentProvider();

    public static AgentProvider getInstance() {
        return INSTANCE;
    }

    public String getUserAgent() {
        return DeviceInfo.getInstance().getUserAgent();
    }
}
