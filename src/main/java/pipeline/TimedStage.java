package pipeline;

import app.render.RenderStage;
import app.render.RenderTarget;

/** A render stage that runs until a play time: endTimeUs (µs) is the end of the played range. */
public abstract class TimedStage extends RenderStage {
    public long endTimeUs;

    public TimedStage(RenderTarget renderer) {
        super(renderer);
    }
}
