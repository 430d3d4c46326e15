/*
 * The two release channels that ChannelConfig can hold; VERSION_GP is its starting value.
 */
package feedback.ui;

public enum VersionChannel {

    VERSION_GP,
    VERSION_CN;
}
