/*
 * Final render stage that draws every frame to the screen with drawer. When a capture or render
 * request is pending, it first draws the same texture offscreen with renderer2 at the scaled size
 * and hands the result to resultListener as a Bitmap or as a texture id. Callers set a flag and a
 * listener, and the next process call serves the request once and then clears both.
 * setVertexCoords reshapes the on-screen quad from pixel corners, and updateVerticesLater defers
 * that work through post.
 */
package app.beauty2;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Size;

import app.asset.Framebuffer;
import app.asset.GlUtil;
import app.render.RenderStage;
import app.render.RenderTarget;

import filter.FilterRunner;

import gl.texture.GlTexture;

public final class BitmapRenderFilter extends RenderStage {
    public FilterRunner drawer;

    /**
     * Set together with resultListener to ask for the next frame as a Bitmap; renderPending takes
     * precedence when both flags are set.
     */
    public boolean capturePending;
    public boolean renderPending;

    public FilterRunner renderer2;

    public ResultListener resultListener;
    /**
     * Optional region, in pixels of the offscreen target, to read instead of the whole frame.
     */
    public Rect cropRect;

    public int viewHeight;

    public static class ResultListener {
        public void onBitmapReady(Bitmap bitmap) {}

        public void onTextureReady(int textureId) {}
    }

    public BitmapRenderFilter(RenderTarget renderer) {
        super(renderer);

        drawer = new FilterRunner();
        drawer.clearColor = new float[]{0.95f, 0.95f, 0.95f, 1f};
    }

    @Override
    public final GlTexture process(GlTexture texture, int width, int height) {
        if (capturePending || renderPending) {
            int sourceTexture = texture.textureId;
            // Clamped to 1 so that a zero scaled size still gives a 1x1 target.
            int targetWidth = Math.max(1, scaledWidth);
            int targetHeight = Math.max(1, scaledHeight);

            Framebuffer offscreen = new Framebuffer();
            offscreen.ensureSize(targetWidth, targetHeight);
            GLES20.glViewport(0, 0, targetWidth, targetHeight);
            renderer2.drawTexture(sourceTexture, GlUtil.flipMatrix, null);

            if (resultListener != null) {
                // The texture id is reported to the listener before the framebuffer is released.
                if (renderPending) {
                    offscreen.restoreFramebuffer();
                    resultListener.onTextureReady(offscreen.getTextureId());
                    offscreen.release();
                }
                else if (capturePending) {
                    Bitmap result;
                    if (cropRect == null) {
                        result = GlUtil.readPixels(0, 0,
                                targetWidth, targetHeight);
                    }
                    else {
                        // Pixels are read before restoreFramebuffer runs, and the bitmap is
                        // delivered only after the offscreen target is released.
                        result = GlUtil.readPixels(cropRect.left, cropRect.top,
                                cropRect.width(), cropRect.height());
                    }

                    offscreen.restoreFramebuffer();
                    offscreen.release();
                    resultListener.onBitmapReady(result);
                }
            }
            else {
                offscreen.restoreFramebuffer();
                offscreen.release();
            }

            // These are cleared even when there is no listener, so each request is served by a
            // single frame.
            resultListener = null;
            renderPending = false;
            capturePending = false;
        }

        // GL puts y=0 at the bottom, so this offset pins the frame to the top of the view:
        // viewHeight 1920 and frameHeight 1080 give a viewport starting at y=840.
        GLES20.glViewport(0, viewHeight - frameHeight,
                frameWidth, frameHeight);
        drawer.drawTexture(texture.textureId, GlUtil.flipMatrix, null);
        texture.release();
        return texture;
    }

    @Override
    public final void resize(int width, int height, int fW, int fH) {
        super.resize(width, height, fW, fH);
        Size preview = renderer.getPreviewSize();

        preview.getWidth();
        // viewHeight comes from the renderer's preview size, not from the width and height passed
        // in.
        viewHeight = preview.getHeight();
    }

    @Override
    public final void release() {
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }

        if (renderer2 != null) {
            renderer2.release();
            renderer2 = null;
        }
    }

    public final void setVertexCoords(float[] coords) {
        if (coords != null) {
            float[] vertices = coords.clone();

            // map pixel coordinates to normalized device coordinates
            for (int i = 0; i < vertices.length / 2; ++i) {
                // Maps pixels to the range -1..1 around the frame center: with frameWidth 1080,
                // x=0 gives -1, 540 gives 0 and 1080 gives 1.
                vertices[2 * i] = (vertices[2 * i] - frameWidth / 2.0f) / (frameWidth / 2.0f);
                vertices[2 * i + 1] = (vertices[2 * i + 1] - frameHeight / 2.0f) / (frameHeight / 2.0f);
            }
            // Needs at least four x,y pairs; the points are reordered as 3, 2, 0, 1 before they
            // reach the drawer.
            float[] coords2 = new float[] { vertices[6], vertices[7],
                    vertices[4], vertices[5],
                    vertices[0], vertices[1],
                    vertices[2], vertices[3] };

            if (drawer != null)
                drawer.setVertices(coords2);
        }
    }

    public final int[] getViewport() {
        return new int[] {frameWidth, frameHeight, scaledWidth, scaledHeight};
    }

    public final void updateVerticesLater(float[] newCoords) {
        if (newCoords == null)
            return;

        // Null is dropped here; otherwise the conversion runs later through post and uses
        // frameWidth and frameHeight as they are at that time.
        post(() -> setVertexCoords(newCoords));
    }
}
