/*
 * Runnable that acts on an EditTextureView according to kind. Kind 0 releases the view's edit and
 * original textures, zeroes both ids and redraws; any other kind only calls refresh.
 */
package texture;

import com.welnolix.perfectme.view.texture.EditTextureView;

public final class TextureCleanupTask implements Runnable {

    public final EditTextureView texture;
    public final int kind;

    @Override
    public void run() {
        switch (kind) {
            case 0:
                EditTextureView editTextureView = texture;
                // Each id is passed to releaseTexture before its field is cleared; clearing first
                // would pass 0 instead.
                editTextureView.releaseTexture(editTextureView.editTexture);
                editTextureView.editTexture = 0;
                editTextureView.releaseTexture(editTextureView.originalTexture);
                editTextureView.originalTexture = 0;
                editTextureView.refresh();
                break;
            case 1:
            default:
                editTextureView = texture;
                editTextureView.refresh();
                break;
        }
    }

    public TextureCleanupTask(EditTextureView texture,int kind) {
        this.kind=kind;
        this.texture = texture;
    }
}
