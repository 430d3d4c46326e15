package gl;

import android.opengl.EGLContext;

/** The EGL context of {@link egl.EglCore}, under the name this package's callers use. */
public class EglCore extends egl.EglCore {
    public EglCore() {
    }

    public EglCore(EGLContext shared, int flags) {
        super(shared, flags);
    }
}
