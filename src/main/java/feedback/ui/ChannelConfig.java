/*
 * Holds the process-wide version channel, which starts as VERSION_GP, plus one shared instance in
 * a holder class.
 */
package feedback.ui;

public final class ChannelConfig {

    public static VersionChannel channel = VersionChannel.VERSION_GP;

    public static final class InstanceHolder {

        public static final ChannelConfig instance = new ChannelConfig();
    }
}
