package pipeline;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

import app.render2.VideoFilter;
import effect.BaseEffect;
import fbo.pool.PlayerSession;
import fbo.pool.TexFboPool;
import filter.FilterRunner;
import gl.GlTexture;
import gl.GlTexture2;
import graphics.Area;

/**
 * Renders one video source through a chain of effects into an output frame. The source is drawn at the
 * configured size into a pooled texture, each effect that is not a pass-through draws the result
 * so far into a new pooled texture, and the last result is drawn into the given area of the
 * target, which is then finished. The session must be a TexFboPool. release() also releases the
 * source and the effects.
 */
public final class Exporter {
    public final PlayerSession session;
    public final VideoFilter source;
    public final List<BaseEffect> effects = new ArrayList<>();
    public int width;
    public int height;
    public FilterRunner drawer;

    public Exporter(PlayerSession session, VideoFilter source) {
        this.session = session;
        this.source = source;
    }

    /** The size the source and the effects are rendered at. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void addEffect(int index, BaseEffect effect) {
        effects.add(index, effect);
    }

    public void render(frame.VideoFrame target, Area area) {
        TexFboPool pool = (TexFboPool) session;
        GlTexture result = pool.obtain(1, width, height, "Exporter source");
        source.draw(result);
        for (BaseEffect effect : effects) {
            if (effect.isPassThrough()) {
                continue;
            }
            GlTexture next = pool.obtain(1, width, height, "Exporter effect");
            effect.render(session, next, result.getTexture());
            pool.recycle(result);
            result = next;
        }
        if (drawer == null) {
            drawer = new FilterRunner();
        }
        gl.VideoFrame output = (gl.VideoFrame) target;
        output.bind();
        GLES20.glViewport((int) area.x, (int) area.y, (int) area.width, (int) area.height);
        GlTexture2 texture = result.getTexture();
        drawer.drawTexture(texture.id, null, null);
        output.unbind();
        output.finish();
        pool.recycle(result);
    }

    public void release() {
        for (BaseEffect effect : effects) {
            effect.release();
        }
        effects.clear();
        if (source != null) {
            source.release();
        }
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
    }
}
