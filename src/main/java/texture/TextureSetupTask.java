/*
 * Runnable carrying a target size for an EditTextureView. run() copies the size into the view,
 * calls updateSize, runs initEgl lazily behind the initialized flag, and then calls refresh twice.
 */
package texture;

import android.app.Activity;
import android.widget.Toast;

import util.ModeClickListener;

import com.welnolix.perfectme.view.texture.EditTextureView;

import com.velnoza.enhancefox.R;

/**
 * Applies the new size, sets up EGL once, then redraws. Does nothing while renderer is null.
 */
public final class TextureSetupTask implements Runnable {

    public final EditTextureView texture;
    public final int width;
    public final int height;


    @Override
    public void run() {
        int width = this.width;
        int height = this.height;
        if (texture.renderer != null) {
            // A failure while resizing is swallowed, so EGL setup and refresh are still attempted.
            try {
                texture.width = width;
                texture.height = height;
                texture.updateSize();
            } catch (Throwable e) {
            }
            try {
                if (!texture.initialized) {
                    texture.initEgl();
                    // initialized is set only after initEgl returns normally, so a later run would
                    // call it again if it threw.
                    texture.initialized = true;
                }
                texture.refresh();
                texture.refresh();
            } catch (Throwable e) {
                // Any failure in EGL setup or refresh shows the error string as a short toast and
                // finishes the hosting activity; the context must be an Activity, or the cast
                // throws.
                ModeClickListener.showToastWithDuration(texture.getContext().getString(R.string.error), Toast.LENGTH_SHORT);
                ((Activity) texture.getContext()).finish();
            }
        }
    }

    public TextureSetupTask(EditTextureView texture, int width, int height) {
        this.texture = texture;
        this.width = width;
        this.height = height;
    }
}
