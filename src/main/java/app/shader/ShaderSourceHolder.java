/*
 * Holds one VersionChannel reference, fixed at construction.
 */
package app.shader;

import feedback.ui.VersionChannel;

public final class ShaderSourceHolder {
    public final VersionChannel source;

    public ShaderSourceHolder(VersionChannel timedEventSink) {
        this.source = timedEventSink;
    }
}
