/*
 * Renderer that clears the output to a new random color on every frame; init and release do
 * nothing.
 */
package app.export;

import com.prilaren.vavcomposition.export.ExportParams;
import gl.VideoFrame;
import render.GlUtil;
import app.util.FloatArrayUtils;

public final class ColorFillRenderer implements Renderer {
    @Override
    public final void init(ExportParams params, int width, int height) {
    }

    /**
     * The cast binds before the shift, so (int) 255.0f << 24 is 0xFF000000. OR-ing it with a
     * random value in [0, Integer.MAX_VALUE) forces the top byte to 0xFF and leaves the lower 24
     * bits random.
     */
    @Override
    public final void renderFrame(VideoFrame frame, long timeUs) {
        // Random opaque color
        GlUtil.clearColor(FloatArrayUtils.holder.random.nextInt(Integer.MAX_VALUE) | (int) 255.0f << 24);
    }

    @Override
    public final void release() {
    }
}
