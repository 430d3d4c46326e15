/*
 * Used as the completion callback of FaceContourFilter's cheekWarpPass. It stores the rendered
 * texture as the owner's cheekTexture, and deletes the previous texture only when a different id
 * comes back.
 */
package app.beauty;

import filter3.GLFilter.OnFinishListener;
import gl.GlHelper;

public final class ContourTextureListener implements OnFinishListener {

    public final FaceContourFilter owner;

    public ContourTextureListener(FaceContourFilter owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish(int texture) {
        if (texture != owner.cheekTexture) {
            GlHelper.deleteTexture(owner.cheekTexture);
        }
        owner.cheekTexture = texture;
    }

}
