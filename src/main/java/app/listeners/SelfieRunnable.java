/*
 * Runs one of two selfie-editor steps. Kind 0 asks the auto-beauty view to redraw the faces that
 * are not selected. Any other kind re-enables editing, refreshes the views, and shows the
 * change-face guide the first time only.
 */
package app.listeners;

import android.view.View;

import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.welnolix.perfectme.view.texture.EditTextureView;
import com.velnoza.enhancefox.activity.SelfieActivity;

import app.util3.MmkvPrefs;

public final class SelfieRunnable implements Runnable {
    public final int type;
    public final SelfieActivity activity;
    public final EditTextureView view;

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                SelfieActivity selfie = this.activity;
                EditTextureView textureView = this.view;
                // Without a renderer nothing is drawn; the cast assumes the view is an
                // AutoBeautyTextureView.
                if (textureView.renderer != null) {
                    ((AutoBeautyTextureView) textureView).redrawUnselectedFaces(new com.applovin.exoplayer2.a.u_2(selfie, textureView, 6));
                }
                return;
            }
            default: {
                SelfieActivity selfie = this.activity;
                View textureView = this.view;
                // Skips the UI update when the activity is already closing or gone.
                if (!selfie.isDestroyed() && !selfie.isFinishing()) {
                    selfie.setEditEnabled(true);
                    selfie.updateViews();
                    // The change-face guide is shown only once
                    if (MmkvPrefs.getBoolean("SP_CHANGE_FACE_GUIDE", true)) {
                        MmkvPrefs.putBoolean("SP_CHANGE_FACE_GUIDE", false);
                        // Posted to the view's message queue, so the guide step runs after this
                        // runnable and the view updates above finish.
                        textureView.post(new SelfieActionRunnable(selfie, 3));
                    }
                }
                return;
            }
        }
    }

    public SelfieRunnable(SelfieActivity activity, EditTextureView view, int type) {
        this.type = type;
        this.activity = activity;
        this.view = view;
    }
}
