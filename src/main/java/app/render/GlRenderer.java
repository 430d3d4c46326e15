/*
 * Runs a GL frame through an ordered list of render stages. Each stage takes the previous stage's
 * output texture and returns a new or retained one, and the reference counts are checked after
 * every step. initialize must run before draw: it creates the frame pool, calls onInit, and then
 * appends the CachedStage. Keyed state objects are kept one per class in stateMap, viewport
 * changes are pushed to every stage, and release tears down the slots, stages, frame pool and
 * texture pool in turn. queueDraw, supplied by subclasses, schedules the viewport and cache
 * updates.
 */
package app.render;

import android.opengl.GLES20;
import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import slot.SlotPool;

import app.asset.TextureSlot;
import app.listeners.TaskRunnable2;
import gl.texture.GlTexture;
import gl.texture.TexturePool;
import gl.texture.TextureRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class GlRenderer implements RenderTarget {
    public final ArrayList<RenderStage> stages = new ArrayList<>(16);
    public final HashMap<Object, RenderStage> stateMap = new HashMap<>();
    public SlotPool textureSlots;
    public TextureRenderer framePool;
    public CachedStage cachedStage;
    public boolean initialized, skipFilters;
    public int frameWidth, frameHeight, viewWidth, viewHeight;

    public abstract void onInit();

    public abstract RenderStage preStage();

    public abstract RenderStage postStage();

    public final void setViewportAsync(int width, int height, int frameWidth, int frameHeight) {
        // Hands the change to queueDraw; setViewport does the actual work when the queued task
        // runs.
        queueDraw(() ->
                setViewport(width, height, frameWidth, frameHeight));
    }

    public final void setViewport(int width, int height, int frameWidth, int frameHeight) {
        // Nothing happens when all four sizes match, so stages are resized only on a real change.
        boolean dirty = viewWidth != width || viewHeight != height || this.frameWidth != frameWidth || this.frameHeight != frameHeight;
        if (!dirty) {
            return;
        }
        viewWidth = width;
        viewHeight = height;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // Stages added after this call keep zero sizes until the next change, because addStage
        // does not resize them.
        for (RenderStage fboAdapter : stages) {
            fboAdapter.resize(width, height, frameWidth, frameHeight);
        }
    }


    public final void addStage(RenderStage stage) {
        stages.add(stage);
    }

    public final void registerState(@NonNull Object key, @NonNull RenderStage stage) {
        // Only one key per concrete class is kept. A second key of the same class is ignored even
        // if it is a different object, which lets findState look keys up by class.
        Set<Object> keys = stateMap.keySet();
        for (Object k : keys) {
            if (k.getClass().equals(key.getClass())) {
                return;
            }
        }
        stateMap.put(key, stage);
    }

    public final void unregisterState(@NonNull Object key) {
        stateMap.remove(key);
    }

    @SuppressWarnings("unchecked")
    public final <T> T findState(@NonNull Class<T> key) {
        Set<Map.Entry<Object, RenderStage>> entries = stateMap.entrySet();
        for (Map.Entry<Object, RenderStage> entry : entries) {
            if (entry.getKey().getClass().equals(key)) {
                return (T) entry.getKey();
            }
        }
        return null;
    }

    public final RenderStage getStage(@NonNull Object key) {
        return stateMap.get(key);
    }

    public final void release() {
        // Every texture slot is unbound before the pool is dropped.
        if (textureSlots != null) {
            TextureSlot[] slots = textureSlots.slots;
            if (slots != null) {
                for (TextureSlot slot : slots) {
                    slot.unbind();
                }
                textureSlots.slots = null;
            }
            textureSlots = null;
        }
        // cachedStage is also in the list, so it is released here and again just below. Its
        // release nulls its own fields, so the second call finds nothing left to free.
        for (RenderStage fboAdapter : stages) {
            fboAdapter.release();
        }
        if (cachedStage != null) {
            cachedStage.release();
            cachedStage = null;
        }
        stages.clear();
        if (framePool != null) {
            // Deletes the pool's framebuffer, then empties the texture pool and marks it disposed.
            GLES20.glDeleteFramebuffers(1, new int[]{framePool.frameBuffer.framebufferId}, 0);
            TexturePool texturePool = framePool.texturePool;
            texturePool.clear();
            texturePool.disposed = true;
            // Textures still handed out after clear count as leaks when the leak check is on.
            if (texturePool.trackIds && texturePool.ids.size() > 0) {
                throw new RuntimeException("!!! GLTexture可能存在内存泄漏，请检查");
            }
            framePool = null;
        }
        stateMap.clear();
        // Clearing initialized lets a later initialize rebuild everything from scratch.
        initialized = false;
    }

    public final void queueCachedStageUpdate(boolean enabled) {
        if (cachedStage == null) return;
        // Does nothing before initialize has created the cached stage; otherwise the change runs
        // later through queueDraw.
        queueDraw(new TaskRunnable2(this, enabled, 6));
    }

    @CallSuper
    public final void initialize(boolean boundTextures) {
        if (initialized) {
            return;
        }
        // Texture slots exist only when requested; release tolerates their absence.
        if (boundTextures) textureSlots = new SlotPool(3, 1);
        framePool = new TextureRenderer();
        onInit();
        // The cached stage is appended after any stages onInit adds, so it runs last in the chain.
        cachedStage = new CachedStage(this);
        stages.add(cachedStage);
        initialized = true;
    }

    public final void draw(int width, int height) {
        // With skipFilters set, only preStage and postStage run, and both of their results are
        // released here.
        if (skipFilters) {
            GlTexture source = preStage().process(null, width, height);
            GlTexture output = postStage().process(source, width, height);
            source.release();
            output.release();
            return;
        }
        // While the cache is dirty and holds a texture with a positive id, only postStage runs on
        // that texture and the stage list is skipped.
        if (cachedStage.dirty && cachedStage.cachedTexture != null && cachedStage.cachedTexture.textureId > 0) {
            postStage().process(cachedStage.cachedTexture, width, height).release();
            return;
        }
        // The chain starts from a texture with id -1 sized to the frame; after the first stage it
        // is released like any other input.
        GlTexture source = new GlTexture(-1, GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
        framePool.activeTextures.clear();
        for (RenderStage stage : stages) {
            // The input's count is recorded before the stage runs. For example, with input count
            // 1, a stage that returns the same texture must raise it to 2. The loop then releases
            // it back to 1 for the next stage; left at 1, it logs an error and skips the release.
            int targetLength = source.refCount;
            GlTexture output = stage.process(source, width, height);
            // 是否释放Pass的输入纹理
            boolean shouldRelease;
            if (source.equals(output)) {
                // 两者都引用， 不加1可能被释放
                if (output.refCount < ++targetLength) {
                    Log.e("Drawer", "!!! FBOAdapter " + "输入输出为相同纹理时，需要retain+1，请修改#" + stage.getClass().getName());
                    shouldRelease = false;
                } else {
                    shouldRelease = true;
                }
            } else {
                // For a different output, the input's count should be unchanged. Logging covers
                // both directions, and the input is released either way.
                int refCount = source.refCount;
                if (refCount > targetLength) {
                    Log.e("Drawer", "!!! FBOAdapter " + "输入纹理可能存在内存泄漏，请检查#" + stage.getClass().getName());
                } else if (refCount < targetLength) {
                    Log.e("Drawer", "!!! FBOAdapter " + "输入纹理在pass内被释放了，请检查#" + stage.getClass().getName());
                }
                shouldRelease = true;
            }
            if (shouldRelease) {
                source.release(); // 释放上一个Pass的输入纹理
            }
            source = output; //设置当前pass的输出纹理为下一个Pass的输入
        }
        // The last stage's output is released once the loop ends.
        source.release();
        // This deletes idle pooled textures, at most 10% of capacity, limited to the free slots. For example, capacity
        // 20 with 5 active gives min(15, 2.0) = 2.
        if (framePool.activeTextures.size() < framePool.texturePool.maxSize) {
            int count = (int) Math.min(framePool.texturePool.maxSize - framePool.activeTextures.size(), framePool.texturePool.maxSize * .1f);
            framePool.texturePool.trim(count);
        }
    }

    @Override
    public abstract void queueDraw(Runnable runnable);
}
