package app.tasks;

import app.render2.GlVideoPlayer;

/**
 * A step posted to a player's thread; kind picks the step. 16: makes the player's own EGL context
 * current on that thread, so the frame listener there can update the surface texture.
 */
public final class RendererTask implements Runnable {
    public final Object target;
    public final int kind;

    public RendererTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        GlVideoPlayer player = (GlVideoPlayer) target;
        player.glContext.makeCurrent(player.eglSurface);
    }
}
