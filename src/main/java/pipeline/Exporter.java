package pipeline;

import java.util.ArrayList;
import java.util.List;

import app.render2.VideoFilter;
import app.render3.CachedRenderer;
import effect.BaseEffect;
import fbo.pool.PlayerSession;
import fbo.pool.TexFboPool;
import graphics.Area;

/**
 * Renders one video source through a chain of effects. CachedRenderer.render draws the source and
 * every effect that is not a pass-through into its cache texture (pooled textures in between) and
 * samples the cache into the given area of the target; the source marks the cache stale when its
 * frame or size changes. The session must be a TexFboPool. release() also releases the source and
 * the effects.
 */
public final class Exporter extends CachedRenderer {
    public final VideoFilter source;
    public final List<BaseEffect> effects = new ArrayList<>();

    public Exporter(PlayerSession session, VideoFilter source) {
        super(session);
        this.source = source;
        if (source != null) {
            source.owner = this;
        }
    }

    public void addEffect(int index, BaseEffect effect) {
        effect.renderer = this;
        effects.add(index, effect);
        renderCacheValid = false;
    }

    /**
     * For the preview players, which hold their output as a frame.VideoFrame (typed Object so a
     * frame.GlResource, both kinds at once, still picks CachedRenderer.render): it must be a
     * gl.VideoFrame, and is finished (shown) after the draw.
     */
    public void render(Object target, Area area) {
        gl.VideoFrame output = (gl.VideoFrame) target;
        render(output, area);
        output.finish();
    }

    public void release() {
        for (BaseEffect effect : effects) {
            effect.release();
        }
        effects.clear();
        if (source != null) {
            source.release();
        }
        if (renderCache != null) {
            ((TexFboPool) targetFactory).recycle(renderCache);
            renderCache = null;
        }
        filterChain.release();
        tileFilter.release();
    }
}
