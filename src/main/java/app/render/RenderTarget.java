/*
 * Exposes a preview size and accepts runnables queued for drawing, rendering, releasing and
 * stopping.
 */
package app.render;

import android.util.Size;

public interface RenderTarget {
    Size getPreviewSize();

    void queueDraw(Runnable who);

    void queueRelease(Runnable who);

    void queueRender(Runnable who);

    void queueStop(Runnable who);
}
