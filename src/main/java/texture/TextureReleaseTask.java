/*
 * Runnable that either tears down an EditTextureView's GL resources or redraws the view, chosen by
 * kind. Kind 0 deletes the original and edit textures, sets the three texture ids to -1, releases
 * the SurfaceTexture, and then destroys the EGL surface and releases the renderer. Any other kind
 * calls refresh.
 */
package texture;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;

import com.welnolix.perfectme.view.texture.EditTextureView;

import gl.GlHelper;

public final class TextureReleaseTask implements Runnable {

    public final EditTextureView texture;
    public final int kind;

    @Override
    public void run() {
        switch (kind) {
            case 0:
                EditTextureView editTextureView = texture;
                // Nothing is released while renderer is null.
                if (editTextureView.renderer != null) {
                    // delete texture
                    GlHelper.deleteTexture(editTextureView.originalTexture);
                    // Both textures are deleted before the renderer is released, so these GL
                    // deletions happen while the renderer is still in place.
                    GlHelper.deleteTexture(editTextureView.editTexture);
                    editTextureView.editTexture = -1;
                    editTextureView.originalTexture = -1;
                    editTextureView.cacheTexture = -1;
                    // release surface
                    SurfaceTexture surfaceTexture = editTextureView.surfaceTexture;
                    if (surfaceTexture != null) {
                        surfaceTexture.release();
                    }
                    // release egl holder
                    if (editTextureView.renderer != null) {
                        // The EGL surface is destroyed on the renderer's eglDisplay before
                        // renderer.release() runs, while that display is still read from the
                        // renderer.
                        EGL14.eglDestroySurface(editTextureView.renderer.eglDisplay, editTextureView.eglSurface);
                        editTextureView.renderer.release();
                    }
                }
                break;
            case 1:
            default:
                editTextureView = texture;
                editTextureView.refresh();
                break;
        }
    }

    public TextureReleaseTask(EditTextureView texture,int kind) {
        this.kind=kind;
        this.texture = texture;
    }
}
