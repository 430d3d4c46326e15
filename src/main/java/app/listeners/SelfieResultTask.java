/*
 * Handles a selfie result bitmap for a SelfieActivity in one of two modes. Mode 0 replaces
 * EditSession's cached result with a downscaled copy, saves the project, and then posts
 * SelfieTask4 in mode 2 to the main thread. Any other mode shows the given bitmap in the contrast
 * view and either queues it for drawing (model projects) or reapplies beauty parameters. Both
 * modes read shared state from the activity and the EditSession singleton.
 */
package app.listeners;

import android.graphics.Bitmap;

import app.util3.EditSession;
import app.util3.ThreadUtil;

import com.welnolix.perfectme.util.AssetPathUtil;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;

public final class SelfieResultTask implements Runnable {

    public final int mode;

    public final SelfieActivity activity;
    public final Bitmap bitmap;

    public SelfieResultTask(final SelfieActivity activity, final Bitmap bitmap, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                final SelfieActivity activity = this.activity;
                final Bitmap bitmap = this.bitmap;
                final int requestCode = SelfieActivity.sRequestCode;
                try {
                    // Replace the cached bitmap with a downscaled copy of the result
                    AssetPathUtil.recycle(EditSession.getInstance().resultBitmap);
                    // The target width is the bitmap width divided by resultScale. For example,
                    // 3000 wide with a scale of 3 gives 1000.
                    EditSession.getInstance().resultBitmap = AssetPathUtil.scale(bitmap, bitmap.getWidth() / activity.resultScale);
                    // The scale call can return the same instance. The source is recycled only
                    // when a separate copy was made, so the new cache entry is never recycled.
                    if (EditSession.getInstance().resultBitmap != bitmap) {
                        AssetPathUtil.recycle(bitmap);
                    }
                    activity.saveProject();
                    // The follow-up is posted to the main thread only after saveProject returns
                    // without an exception.
                    ThreadUtil.postToMain(new SelfieTask4(activity, 2));
                } catch (Exception ex) {
                    androidx.appcompat.graphics.drawable.GeneralHelpers.logException("onFinish: ", ex, "GLAutoBeautyActivity");
                }
                return;
            }
            default: {
                final SelfieActivity activity = this.activity;
                final Bitmap bitmap = this.bitmap;
                final int requestCode = SelfieActivity.sRequestCode;
                // UI updates are skipped entirely once the activity is finishing or destroyed.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // In contrast mode 0, the contrast button is shown as not selected.
                    if (activity.editView.getContrastMode() == 0) {
                        activity.btnChangeContrast.setSelected(false);
                    }
                    activity.getWindow().getDecorView().requestLayout();
                    // Model projects draw the bitmap directly on the texture view, while other
                    // projects recompute it from the beauty parameters.
                    if (activity.project.isModel) {
                        activity.textureView.queueDrawBitmap(bitmap);
                    } else {
                        activity.applyBeautyParams();
                    }
                    final GlSFContrastView editView = activity.editView;
                    final boolean isModel = activity.project.isModel;
                    // The same bitmap is set as the contrast image in both branches, before the
                    // buttons are refreshed.
                    editView.setContrastBitmap(bitmap, true, true, false);
                    activity.refreshButtons();
                }
                return;
            }
        }
    }
}
