/*
 * Base render node whose subclasses draw into a VideoFrame; toString reports the enabled flag.
 */
package app.render2;

import androidx.annotation.NonNull;

import app.render.RenderNode;

import gl.VideoFrame;

public abstract class RenderFilter extends RenderNode {
    public boolean enabled = true;

    @Override
    public final String toString() {
        return this.getClass().getSimpleName() + "{strictWaitTargetAreaDecoded=" + this.enabled + '}';
    }

    public abstract void draw(@NonNull VideoFrame frame);
}
