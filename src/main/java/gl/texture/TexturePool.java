/*
 * Keeps textures whose count dropped to zero so they can be handed out again instead of being
 * deleted. Released ones go to the front of the list and trim removes from the back, keeping at
 * most maxSize. Once disposed is set, released textures are deleted instead.
 */
package gl.texture;

import android.opengl.GLES20;

import com.velnoza.enhancefox.BaseApplication;

import java.util.HashSet;
import java.util.LinkedList;

public final class TexturePool {

    public final LinkedList<PooledTexture> textures = new LinkedList<>();

    public int maxSize = 100;

    public boolean disposed = false;

    /**
     * Read once from the app's debug flag; when true, ids holds the GL names handed out and not
     * yet released.
     */
    public final boolean trackIds = BaseApplication.debugMode;

    public final HashSet<Integer> ids = new HashSet<>();


    public void clear() {
        // 删除贴图
        for (PooledTexture t : textures) {
            deleteTexture(t);
        }
        textures.clear();
    }

    /**
     * Math.min keeps the count within the list, and a count of zero or less removes nothing.
     */
    public void trim(int count) {
        int amount = Math.min(count, textures.size());
        for (int i = 0; i < amount; i++) {
            deleteTexture(textures.removeLast());
        }
    }

    public int size() {
        return textures.size();
    }

    /**
     * Calls GL directly rather than delete(), which a pooled texture overrides to re-add itself to
     * the pool.
     */
    public static void deleteTexture(PooledTexture pooledTexture) {
        GLES20.glDeleteTextures(1, new int[]{pooledTexture.id}, 0);
    }

    public interface Recycler {
    }

    public final class PooledTexture extends GlTexture {

        public Recycler recycler;

        public String key;

        public PooledTexture(int width, int height) {
            super(width, height);
        }

        // Returns the texture to the pool instead of deleting it, unless the pool is disposed.
        @Override
        public final void delete() {
            if (disposed) {
                deleteTexture(this);
            } else {
                textures.addFirst(this);
                if (textures.size() > maxSize) {
                    trim(textures.size() - maxSize);
                }
            }

            if (recycler != null) {
                recycler = null;
            }

            if (trackIds) {
                ids.remove(id);
            }
        }
    }
}
