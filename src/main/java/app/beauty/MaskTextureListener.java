/*
 * Used as the completion callback of FaceContourFilter's cheekMaskPass. It keeps the output as the
 * owner's faceMaskTexture, which cheekWarpPass then reads, and deletes any previous texture with a
 * different id.
 */
package app.beauty;

import filter3.GLFilter.OnFinishListener;
import gl.GlHelper;

public final class MaskTextureListener implements OnFinishListener {

    public final FaceContourFilter owner;

    public MaskTextureListener(FaceContourFilter owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish(int texture) {
        if (texture != owner.faceMaskTexture) {
            GlHelper.deleteTexture(owner.faceMaskTexture);
        }
        owner.faceMaskTexture = texture;
    }

}
