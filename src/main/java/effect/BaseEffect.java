package effect;

import androidx.annotation.NonNull;

import fbo.pool.PlayerSession;
import gl.GlTexture2;
import gl.VideoFrame;

/**
 * One step of an effect chain: draws its input texture, changed, into the target frame, using
 * the session's pooled textures for any intermediate pass.
 */
public abstract class BaseEffect {
    /** The renderer drawing this effect (Exporter.addEffect sets it); a change marks its cache stale. */
    public app.render.RenderOwner renderer;

    /** Frees the GL objects the effect made. */
    public abstract void release();

    /** True when the effect would leave its input unchanged, so the chain skips it. */
    public abstract boolean isPassThrough();

    public abstract void render(@NonNull PlayerSession session, @NonNull VideoFrame target, @NonNull GlTexture2 input);
}
