/*
 * Draws one video into export frames through a VideoFilter and Exporter pair built over a
 * TexFboPool. init builds the pool, filter and exporter and seeks to startTimeUs. Each renderFrame
 * seeks to startTimeUs plus the export time, and the exporter draws into the given frame. release
 * frees the exporter before the pool.
 */
package export.input;

import android.util.Log;

import app.export.Renderer;
import app.media.MediaMetadata;
import app.media.MediaType2;
import app.render2.GlVideoPlayer;
import app.render2.VideoFilter;
import frame.GlResource;
import gl.VideoFrame;

import com.prilaren.vavcomposition.export.ExportParams;

import fbo.pool.TexFboPool;

import pipeline.Exporter;

import graphics.Area;

/**
 * Renders one video offset by startTimeUs into an export. init must run before renderFrame, and
 * release ends it.
 */
public final class SimpleVideoRender implements Renderer {
    public final MediaMetadata media;
    public final long startTimeUs;
    /**
     * init copies this into the filter's openFramework flag, and into the filter's player if it
     * has one. The second constructor leaves it false.
     */
    public boolean enabled;
    public boolean flipped;
    public int outputMode;
    public Exporter exporter;
    public VideoFilter renderer;
    public TexFboPool glContext;
    /**
     * Passed to the filter as prepareCount. It stays 0 with the second constructor.
     */
    public int quality = 0;
    public String tag;

    public SimpleVideoRender(MediaMetadata media, long startTimeUs, int quality) {
        if (media == null || media.mediaType != MediaType2.VIDEO) {
            throw new IllegalArgumentException("mmd->" + media);
        }
        this.media = media;
        this.startTimeUs = startTimeUs;
        this.outputMode = 3;
        this.enabled = true;
        this.quality = quality;
    }

    public SimpleVideoRender(MediaMetadata media, long startTimeUs,
                             int outputMode, String tag) {
        // Unlike the first constructor, a null media fails here with NullPointerException, and
        // enabled and quality keep their defaults.
        if (media.mediaType != MediaType2.VIDEO) {
            throw new IllegalArgumentException("mmd->" + media);
        }
        this.media = media;
        this.startTimeUs = startTimeUs;
        this.outputMode = outputMode;
        this.tag = tag;
    }

    /**
     * Every renderFrame call reuses this and resizes it to the current frame.
     */
    public final Area tempMatrix = new Area();

    @Override
    public final void renderFrame(VideoFrame frame, long timeUs) {
        Log.e("SimpleVRender", "start  render: ");
        // For example, startTimeUs 2,000,000 and timeUs 500,000 seek the filter to 2,500,000 µs.
        renderer.setTargetTime(startTimeUs + timeUs, false);
        // frame must be a GlResource, or these casts throw ClassCastException.
        tempMatrix.setSize(((GlResource) frame).getWidth(), ((GlResource) frame).getHeight());
        exporter.render((GlResource) frame, tempMatrix);
        Log.e("SimpleVRender", "end  render: ");
    }

    @Override
    public final void init(ExportParams params, int sw, int sh) {
        glContext = new TexFboPool();
        glContext.init();
        int displayHeight = media.getDisplayHeight();
        // The display pixel count is handed to VideoFilter; for example, 1920 x 1080 gives
        // 2,073,600.
        int displayPixels = media.getDisplayWidth() * displayHeight;
        VideoFilter ren = this.renderer = new VideoFilter(media,
                displayPixels,
                outputMode, flipped, tag);
        boolean useOpenFramework = ren.openFramework = this.enabled;
        GlVideoPlayer player = ren.renderer;
        if (player != null) {
            player.setUseOpenFramework(useOpenFramework);
        }
        ren.prepareCount = this.quality;
        exporter = new Exporter(glContext, ren);
        exporter.setSize(params.width, params.height);
        // The first seek passes true, while renderFrame seeks with false.
        ren.setTargetTime(startTimeUs, true);

        try {
            // Waits 500 ms after the first seek. An interrupt ends the wait early, is printed,
            // and the thread's interrupt flag is set again.
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public final void release() {
        if (exporter != null) {
            exporter.release();
            // renderer is cleared only together with exporter, so it stays set if exporter was
            // never built.
            renderer = null;
            exporter = null;
        }
        if (glContext != null) {
            glContext.release();
            glContext = null;
        }
    }
}
