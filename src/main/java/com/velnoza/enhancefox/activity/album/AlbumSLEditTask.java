/*
 * Redraws the unselected faces of an AutoBeautyTextureView. Kind 0 passes the activity as callback
 * through a MultiCallbackAdapter, and any other kind passes a callback built from the activity and
 * the view. Both steps do nothing while the view has no renderer.
 */
package com.velnoza.enhancefox.activity.album;

import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.welnolix.perfectme.view.texture.EditTextureView;

import app.listeners.MultiCallbackAdapter;

public final class AlbumSLEditTask implements Runnable {
    public final int kind;
    public final AlbumSLEditActivity activity;
    public final EditTextureView textureView;

    public final void redrawFaces() {
        EditTextureView editTextureView = this.textureView;
        // textureView must be an AutoBeautyTextureView, or the cast below throws once a renderer
        // exists.
        if (editTextureView.renderer != null) {
            ((AutoBeautyTextureView) editTextureView).redrawUnselectedFaces(new MultiCallbackAdapter(this.activity, 13));
        }
    }

    public final void redrawFacesWithTexture() {
        EditTextureView textureView2 = this.textureView;
        if (textureView2.renderer != null) {
            ((AutoBeautyTextureView) textureView2).redrawUnselectedFaces(new com.applovin.exoplayer2.a.u_2(this.activity, textureView2, 7));
        }
    }

    public AlbumSLEditTask(AlbumSLEditActivity albumSLEditActivity, EditTextureView editTextureView, int i) {
        this.kind = i;
        this.activity = albumSLEditActivity;
        this.textureView = editTextureView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                redrawFaces();
                return;
            default:
                redrawFacesWithTexture();
                return;
        }
    }
}
