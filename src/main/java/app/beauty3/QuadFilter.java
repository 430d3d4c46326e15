/*
 * Draws the final frame to the current viewport as a textured quad over a light gray clear color.
 * The quad is placed from the stage's scaled size or from an explicit pixel rectangle. resize
 * recomputes the centered placement when sizes change, setRegion replaces it, and process only
 * draws and passes the input on.
 */
package app.beauty3;

import android.opengl.GLES20;


import app.asset.GlUtil;
import filter.FilterRunner;
import app.render.GlRenderer;
import app.render.RenderTarget;
import gl.texture.GlTexture;
import gl.texture.TextureRenderer;

public final class QuadFilter extends VideoGLView {
    public FilterRunner quadDrawer;

    public QuadFilter(RenderTarget target) {
        super(target);

        quadDrawer = new FilterRunner();
        quadDrawer.clearColor = new float[]{0.95f, 0.95f, 0.95f, 1f};

        TextureRenderer framePool = ((GlRenderer) renderer).framePool;
    }

    @Override
    public final void release() {
        if (quadDrawer != null) {
            quadDrawer.release();
            quadDrawer = null;
        }
    }

    @Override
    public final void resize(int targetWidth, int targetHeight, int frameWidth, int frameHeight) {
        // Placement is recomputed only when a target or frame dimension differs from the stored
        // one.
        boolean zero = frameWidth == this.frameWidth && targetWidth == this.width
                && frameHeight == this.frameHeight && targetHeight == this.height;
        if (!zero) {
            super.resize(targetWidth, targetHeight, frameWidth, frameHeight);

            // center the scaled region inside the frame
            float[] vertCoords = new float[8];
            int w = scaledWidth, h = scaledHeight;
            // Margins are fractions of the frame, mapped to clip space. Example: a 1000x1000 frame
            // with an 800x600 scaled size gives margins 0.1 and 0.2, so x spans -0.8..0.8 and y
            // spans -0.6..0.6.
            float boundsLeft = (this.frameWidth - w) * 0.5F / this.frameWidth;
            float boundsTop = (this.frameHeight - h) * 0.5F / this.frameHeight;
            vertCoords[4] = vertCoords[0] = -1f + 2f * boundsLeft;
            vertCoords[7] = vertCoords[5] = -1f + 2f * boundsTop;
            vertCoords[3] = vertCoords[1] = -1f + (boundsTop + h / (float) this.frameHeight) * 2f;
            vertCoords[6] = vertCoords[2] = -1f + (boundsLeft + w / (float) this.frameWidth) * 2f;
            if (quadDrawer != null) {
                quadDrawer.setVertices(vertCoords);
            }

        }
    }

    @Override
    public final GlTexture process(GlTexture input, int frameWidth, int frameHeight) {
        // Draws with the flip matrix into the whole frame viewport, then returns the input with
        // one added reference for the caller to release.
        GLES20.glViewport(0, 0, this.frameWidth, this.frameHeight);
        quadDrawer.drawTexture(input.textureId, GlUtil.FLIP_MATRIX, null);
        input.retain();
        return input;
    }


    public final void setRegion(float[] leftTopRightBottom) {
        if (leftTopRightBottom == null) {
            return;
        }
        float[] vertCoords = new float[8];
        // Pixel coordinates are mapped to clip space around the frame center; with a width of
        // 1000, x=250 becomes -0.5.
        float left = (leftTopRightBottom[0] - frameWidth / 2f) / (frameWidth / 2f);
        float right = (leftTopRightBottom[2] - frameWidth / 2f) / (frameWidth / 2f);
        float top = (leftTopRightBottom[1] - frameHeight / 2f) / (frameHeight / 2f);
        float bottom = (leftTopRightBottom[5] - frameHeight / 2f) / (frameHeight / 2f);
        vertCoords[0] = left;
        vertCoords[1] = bottom;
        vertCoords[2] = right;
        vertCoords[3] = bottom;
        vertCoords[4] = left;
        vertCoords[5] = top;
        vertCoords[6] = right;
        vertCoords[7] = top;
        if (quadDrawer != null) {
            quadDrawer.setVertices(vertCoords);
        }
    }

    public final void setRegionAsync(float[] leftTopRightBottom) {
        if (leftTopRightBottom == null) {
            return;
        }
        // Queues the update through post instead of applying it on the calling thread.
        post(new app.dispatch3.TaskDispatcher(this, leftTopRightBottom, 11));
    }

    public final int[] getViewport() {
        // The order is frame width and height, then scaled width and height.
        return new int[]{frameWidth, frameHeight, scaledWidth, scaledHeight};
    }
}
