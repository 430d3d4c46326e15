/*
 * Renders one video source, with optional tone adjustments, into export frames. init builds a
 * texture FBO pool, a VideoFilter over the source and an Exporter joining the two, appends an
 * AdjustEffect and seeks to startTimeUs. renderFrame then moves the filter to startTimeUs plus the
 * frame offset and draws into the given frame, and release tears down the exporter and then the
 * pool. looping, maxBufferCount and adjustments are read only in init, so they must be set before
 * it.
 */
package app.video.player;

import android.util.Log;

import adjust.AdjustEffect;
import com.prilaren.vavcomposition.export.ExportParams;
import app.editor.SkinParams;
import app.export.Renderer;
import fbo.pool.TexFboPool;
import app.render2.GlVideoPlayer;
import app.render2.VideoFilter;
import frame.GlResource;
import gl.VideoFrame;
import graphics.Area;
import app.media.MediaMetadata;
import app.media.MediaType2;
import pipeline.Exporter;

public final class EnhanceVideoRenderer implements Renderer {
    public final MediaMetadata source;
    public final long startTimeUs;
    public VideoFilter framePipeline;
    public boolean looping;
    public TexFboPool eglCore;
    public Exporter renderer;
    public final Area glTexture = new Area();
    public int maxBufferCount = 3;
    public SkinParams adjustments;
    public AdjustEffect effectChain;

    /**
     * Only VIDEO metadata is accepted; any other media type throws IllegalArgumentException, and a
     * null mmd fails at the type check.
     */
    public EnhanceVideoRenderer(MediaMetadata mmd,  // not null
                                long startTimeUs) {
        if (mmd.mediaType != MediaType2.VIDEO) {
            throw new IllegalArgumentException("mmd->" + mmd);
        }
        this.source = mmd;
        this.startTimeUs = startTimeUs;
        maxBufferCount = 3;
        looping = true;
    }

    @Override
    public void init(ExportParams params, int layers, int effects) {
        eglCore = new TexFboPool();
        eglCore.init();

        // The second argument is the display pixel count; for example, 1920 x 1080 gives
        // 2,073,600.
        framePipeline = new VideoFilter(source, source.getDisplayWidth() * source.getDisplayHeight(), maxBufferCount, false, "");
        framePipeline.looping = looping;
        GlVideoPlayer player = framePipeline.renderer;
        if (player != null) {
            player.setLooping(looping);
        }

        renderer = new Exporter(eglCore, framePipeline);
        renderer.setSize(params.width, params.height);

        effectChain = new AdjustEffect();


        // Appending at effects.size() places the adjustment after any effects already present.
        renderer.addEffect(renderer.effects.size(), effectChain);
        // Each SkinParams value goes through normalizeAdjustment with the key written beside it;
        // when adjustments is null, no setter is called.
        if(adjustments!=null){

        effectChain.setTone(FilteredVideoSource.normalizeAdjustment("ambiance", adjustments.ambiance));
        effectChain.setSharpen(FilteredVideoSource.normalizeAdjustment("sharpeness", adjustments.sharpen));
        effectChain.setSaturation(FilteredVideoSource.normalizeAdjustment("contrast", adjustments.contrast));
        effectChain.setHighlights(FilteredVideoSource.normalizeAdjustment("saturation", adjustments.saturation));
        effectChain.setShadows(FilteredVideoSource.normalizeAdjustment("exposure", adjustments.exposure));
        effectChain.setWarmth(FilteredVideoSource.normalizeAdjustment("temperature", adjustments.temperature));
        effectChain.setCurve(FilteredVideoSource.normalizeAdjustment("vibrance", adjustments.vibrance));
        effectChain.setStructure(FilteredVideoSource.normalizeAdjustment("structure", adjustments.structure));
        effectChain.setClarity(FilteredVideoSource.normalizeAdjustment("clarity", adjustments.clarity));
        }
        framePipeline.setTargetTime(startTimeUs, true);
    }

    @Override
    public void renderFrame(VideoFrame frame, long intervalUs) {
        // For startTimeUs 2,000,000 and intervalUs 40,000 the filter is asked for 2,040,000; init
        // passed true for its first seek, while frames pass false.
        framePipeline.setTargetTime(startTimeUs + intervalUs, false);
        // frame must be a GlResource or these casts throw ClassCastException; the output area
        // takes the frame's size on each call.
        glTexture.setSize(((GlResource) frame).getWidth(), ((GlResource) frame).getHeight());
        renderer.render((GlResource) frame, glTexture);
        Log.e("EnhanceVRender", "render: ");
    }

    @Override
    public void release() {
        // The null checks make a second release a no-op; the exporter is released before the pool
        // it was built on.
        if (renderer != null) {
            renderer.release();
            renderer = null;
            framePipeline = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }
}
