/*
 * Relays texture-view finish callbacks to SelfieActivity. The bitmap variant hands the bitmap off
 * with code 15 through ThreadUtil.runInBackground. The no-argument variant posts a SelfieTask with
 * code 2 onto the UI thread.
 */
package app.listeners;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import app.util3.ThreadUtil;
import com.welnolix.perfectme.view.texture.EditTextureView;
import com.velnoza.enhancefox.activity.SelfieActivity;

public final class SelfieCallbacks implements EditTextureView.FinishListener, EditTextureView.BitmapListener {

    @NonNull
    public final SelfieActivity activity;

    @Override
    public void onFinish(final Bitmap input) {
        SelfieActivity target = SelfieCallbacks.this.activity;
        // The bitmap is passed on as received, not copied.
        ThreadUtil.runInBackground(new androidx.browser.trusted.d_2(target, input, 15));
    }

    @Override
    public void onFinish() {
        SelfieActivity target = SelfieCallbacks.this.activity;
        target.runOnUiThread(new SelfieTask(target, 2));
    }

    public SelfieCallbacks(@NonNull SelfieActivity host) {
        activity = host;
    }
}
