package render;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

import app.gl2.GlFilter;

/**
 * Runs a video template's shaders in order, each reading the output of the one before: every
 * filter but the last renders into its own framebuffer, and the last draws into the framebuffer
 * the caller has bound (the player's or the encoder's surface). Textures of the template's videos
 * go, in order, to the slots the filters registered with addExtraTextureIndex. Needs the GL
 * context current.
 */
public final class FilterChain {
    public final List<GlFilter> filters;

    public FilterChain(List<GlFilter> filters) {
        this.filters = filters;
    }

    public void setSize(int width, int height) {
        for (GlFilter filter : filters) {
            filter.width = width;
            filter.height = height;
        }
    }

    public void init(int width, int height) {
        setSize(width, height);
    }

    /** The current time in seconds, which each shader gets as u_Time. */
    public void setTime(float seconds) {
        for (GlFilter filter : filters) {
            filter.time = seconds;
        }
    }

    public void setCurrentTime(float seconds) {
        setTime(seconds);
    }

    /** The template's length in seconds, which each shader gets as u_TotalTime. */
    public void setTotalTime(float seconds) {
        for (GlFilter filter : filters) {
            filter.totalTime = seconds;
        }
    }

    /** A 4x4 vertex matrix for every filter; any other length leaves the matrices as they are. */
    public void setTransform(float[] transform) {
        if (transform == null || transform.length != 16) {
            return;
        }
        for (GlFilter filter : filters) {
            filter.vertexMatrix = transform;
        }
    }

    /** Draws the chain from texture alone, without video textures. */
    public void draw(int texture) {
        render(texture, new ArrayList<>());
    }

    public void renderBase(int texture) {
        draw(texture);
    }

    public void draw(int texture, List<Integer> videoTextures) {
        render(texture, videoTextures);
    }

    /** Draws the chain from texture (the template's first texture) and the videos' textures. */
    public void render(int texture, List<Integer> videoTextures) {
        List<Integer> extras = new ArrayList<>(videoTextures);
        int input = texture;
        int last = filters.size() - 1;
        for (int i = 0; i < last; i++) {
            GlFilter filter = filters.get(i);
            filter.frameBuffer.bindFrameBuffer(filter.width, filter.height);
            drawFilter(filter, input, extras, true);
            filter.frameBuffer.unBindFrameBuffer();
            input = filter.frameBuffer.getAttachedTexture();
        }
        if (last >= 0) {
            drawFilter(filters.get(last), input, extras, false);
        }
    }

    /** A filter with video slots takes the next video textures; the others draw the input alone. */
    private static void drawFilter(GlFilter filter, int input, List<Integer> extras, boolean intoFramebuffer) {
        if (filter.extraTextureIndices.isEmpty()) {
            filter.renderFrame(input, intoFramebuffer);
        } else {
            filter.renderFrameWithExtras(input, extras, intoFramebuffer);
        }
    }

    /** Deletes each filter's framebuffer and program. */
    public void release() {
        for (GlFilter filter : filters) {
            filter.frameBuffer.destroyFrameBuffer();
            GLES20.glDeleteProgram(filter.program);
            filter.program = 0;
        }
    }

    public void destroy() {
        release();
    }
}
