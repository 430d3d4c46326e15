/*
 * Hands out RGBA textures from a TexturePool and renders into them through one shared FrameBuffer.
 * A caller obtains a texture, binds it as the render target, draws, restores the earlier
 * framebuffer and then recycles the texture. Recycling returns the texture to the pool when its
 * count reaches zero. The remaining methods are aliases for these steps.
 */
package gl.texture;

import android.opengl.GLES20;

import com.applovin.exoplayer2.i.n_2;

import gl.FrameBuffer;

import java.util.HashSet;
import java.util.ListIterator;
import java.util.Objects;

public final class TextureRenderer {

    public final HashSet<Integer> usedTextureIds = new HashSet<>();

    public final TexturePool pool = new TexturePool();

    public final FrameBuffer frameBuffer;

    /** The pool and the handed-out ids under the names the filters read. */
    public final TexturePool texturePool = pool;

    public final HashSet<Integer> activeTextures = usedTextureIds;

    /**
     * Uses the binding saved by the latest bind; a second bind before this call overwrites the
     * saved value, so nested binds don't unwind.
     */
    public void restoreFramebuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.savedBinding[0]);
    }

    /**
     * Saves the current binding, attaches the texture as color attachment 0 and sets the viewport
     * to the texture's full size.
     */
    public FrameBuffer bind(GlTexture texture) {
        FrameBuffer frameBuffer = this.frameBuffer;
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, frameBuffer.savedBinding, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, texture.target, texture.id, 0);
        GLES20.glViewport(0, 0, texture.width, texture.height);
        return this.frameBuffer;
    }

    public GlTexture obtain(int i, int i2) {
        TexturePool texturePool = this.pool;
        n_2 recycler = new n_2(this, 28);
        // pool key: size, target, level, internal format, border, format and type
        StringBuilder h = new StringBuilder().append(i).append("_").append(i2).append("_");
        h.append(GLES20.GL_TEXTURE_2D).append("_").append(0).append("_");
        h.append(GLES20.GL_RGBA).append("_").append(0).append("_");
        h.append(GLES20.GL_RGBA).append("_");
        h.append(GLES20.GL_UNSIGNED_BYTE);
        String sb = h.toString();
        // Searches from the tail, where the oldest released textures sit, and removes the first
        // match from the pool.
        ListIterator<TexturePool.PooledTexture> listIterator = texturePool.textures.listIterator(texturePool.textures.size());
        TexturePool.PooledTexture pooledTexture = null;
        while (true) {
            if (!listIterator.hasPrevious()) {
                break;
            }
            TexturePool.PooledTexture pooledTexture2 = listIterator.previous();
            if (Objects.equals(sb, pooledTexture2.key)) {
                listIterator.remove();
                pooledTexture = pooledTexture2;
                break;
            }
        }
        // A new texture starts with a count of 1; a pooled one came back through release at a
        // count of 0, so retain brings it back to 1.
        if (pooledTexture == null) {
            pooledTexture = texturePool.new PooledTexture(i, i2);
            pooledTexture.key = sb;
        } else {
            pooledTexture.retain();
        }
        // Sampling parameters are set on every hand-out, which leaves the texture bound to its
        // target.
        int i4 = pooledTexture.target;
        GLES20.glBindTexture(i4, pooledTexture.id);
        GLES20.glTexParameteri(i4, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(i4, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(i4, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(i4, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        pooledTexture.recycler = recycler;
        if (texturePool.trackIds) {
            texturePool.ids.add(pooledTexture.id);
        }
        this.usedTextureIds.add(pooledTexture.id);
        return pooledTexture;
    }

    public void recycle(GlTexture texture) {
        texture.release();
    }

    public TextureRenderer() {
        TexturePool texturePool = this.pool;
        // Caps the pool at 50 instead of its default of 100.
        texturePool.maxSize = 50;
        this.frameBuffer = new FrameBuffer();
    }

    // The filters call the same steps under these names.

    public void unbind() {
        restoreFramebuffer();
    }

    public void unbindTarget() {
        restoreFramebuffer();
    }

    public void detach() {
        restoreFramebuffer();
    }

    /** Goes back to the framebuffer bound before the last bind; the renderer itself stays usable. */
    public void release() {
        restoreFramebuffer();
    }

    public FrameBuffer bindTarget(GlTexture texture) {
        return bind(texture);
    }

    public FrameBuffer attach(GlTexture texture) {
        return bind(texture);
    }

    public GlTexture obtainTexture(int width, int height) {
        return obtain(width, height);
    }

    public GlTexture acquire(int width, int height) {
        return obtain(width, height);
    }

    public GlTexture createTexture(int width, int height) {
        return obtain(width, height);
    }

    public void recycleTexture(GlTexture texture) {
        recycle(texture);
    }
}
