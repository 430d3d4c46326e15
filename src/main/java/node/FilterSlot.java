package node;

import android.os.Bundle;

import app.draw.ShaderProgram;
import fbo.pool.PlayerSession;
import gl.GlTexture2;
import gl.VideoFrame;
import gl.filter.FilterNode;
import gl.filter.RenderTask;

/**
 * A graph node that runs one shader program. params maps each sampler name of the shader to the
 * input index whose texture it reads, so the node has one input per entry.
 */
public final class FilterSlot<F extends ShaderProgram> extends FilterNode {
    public final F filter;
    public final Bundle params;

    public FilterSlot(PlayerSession engine, F filter, Bundle params) {
        super(engine);
        this.filter = filter;
        this.params = params;
    }

    @Override
    public int getInputCount() {
        return params.size();
    }

    /** Frees the node's shader program when its chain is released. */
    public void dispose() {
        filter.destroy();
    }

    /** Binds each present input to its sampler, then draws the filter into target at the node's output size. */
    @Override
    public void render(VideoFrame target) {
        filter.onOutputSizeChanged(outputWidth, outputHeight);
        filter.beginDraw();
        for (String name : params.keySet()) {
            RenderTask task = targets.get(params.getInt(name), null);
            if (task != null && task.supplier != null) {
                filter.setTexture(name, task.supplier.get());
            }
        }
        filter.draw(target);
    }
}
