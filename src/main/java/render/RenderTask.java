package render;

/**
 * One frame queued for a renderer. app.enhance.dialog.TaskRunnable kind 18 runs it on the render
 * thread: begin, draw the frame, end, all on the same renderer.
 */
public final class RenderTask<F> {
    /** What draws the frame: begin() prepares the target, draw(frame) renders, end() finishes it. */
    public interface Renderer<F> {
        void begin();

        void draw(F frame);

        void end();
    }

    public final Renderer<F> renderer;
    public final F frame;

    public RenderTask(Renderer<F> renderer, F frame) {
        this.renderer = renderer;
        this.frame = frame;
    }
}
