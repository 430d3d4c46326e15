/*
 * Source stage that ignores the incoming texture and redraws its own stored texture into a fresh
 * pool texture of the frame size. It uses the frameBuffer texture instead when one is set and
 * useFirstTexture is false. Both ids use -1 to mean none, and release deletes whichever of them is
 * set.
 */
package app.beauty2;

import app.asset.GlUtil;
import app.render.GlRenderer;
import app.render.RenderStage;
import app.render.RenderTarget;

import common.DateFormatUtils;

import filter.FilterRunner;

import gl.texture.GlTexture;
import gl.texture.TextureRenderer;

public final class TextureFilter extends RenderStage {
    public int frameBuffer;
    public int texture;
    public FilterRunner program;
    public boolean useFirstTexture;

    public TextureFilter(RenderTarget renderer) {
        super(renderer);
        texture = -1;
        frameBuffer = -1;
        program = new FilterRunner();
    }

    @Override
    public final GlTexture process(GlTexture texture, int width, int height) {
        int finalTexture;
        // useFirstTexture forces the original texture even when a processed one exists.
        if (frameBuffer == -1 || useFirstTexture) {
            finalTexture = this.texture;
        }
        else {
            finalTexture = frameBuffer;
        }

        GlRenderer renderer = (GlRenderer) this.renderer;
        TextureRenderer texturePool = renderer.framePool;
        // The result is drawn into a new pool texture that is bound around this draw, and that
        // texture is what the next stage receives.
        GlTexture texture2 = texturePool.createTexture(width, height);
        texturePool.bind(texture2);
        program.drawTexture(finalTexture, GlUtil.flipMatrix, null);
        texturePool.release();
        return texture2;
    }

    @Override
    public final void release() {
        if (texture != -1) {
            DateFormatUtils.deleteTexture(texture);
            texture = -1;
        }

        if (frameBuffer != -1) {
            DateFormatUtils.deleteTexture(frameBuffer);
            frameBuffer = -1;
        }

        if (program != null) {
            program.release();
            program = null;
        }
    }
}
