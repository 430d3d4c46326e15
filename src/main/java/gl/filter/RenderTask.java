/*
 * Pairs an input texture supplier with an optional runnable that releaseTargets runs after the
 * consumer has rendered.
 */
package gl.filter;

import androidx.core.util.Supplier;

import gl.GlTexture2;

public final class RenderTask {
    public final Supplier<GlTexture2> supplier;
    public final Runnable task;

    public RenderTask(Supplier<GlTexture2> supplier, Runnable task) {
        this.supplier = supplier;
        this.task = task;
    }
}
