package egl;

import android.view.Surface;

/** The window surface of {@link EglWindowSurface}, under the name this package's callers use. */
public class WindowSurface extends EglWindowSurface {
    public WindowSurface(EglCore eglCore, Surface surface) {
        super(eglCore, surface);
    }
}
