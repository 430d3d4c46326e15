/*
 * Carries one of two jobs for the blur screen, picked by the action code. Action 0 stores the
 * project's source, mask and portrait bitmaps together with the five bitmaps cached in the shared
 * BlurRenderer. It then applies the given bitmap as the portrait and refreshes the views. Any
 * other action ends a loading step: it closes the loading dialog and, when a bitmap arrived, shows
 * it as the portrait and hands it to the renderer as its portrait mask.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.manager.DataManager;

import app.util3.BlurRenderer;

/**
 * BlurActivity async runnables.
 * <ul>
 *   <li>action=0 -> save the blur images, then apply the portrait</li>
 *   <li>otherwise -> dismiss the loading dialog and show the portrait</li>
 * </ul>
 */
public final class BlurRunnable2 implements Runnable {
    public final BlurActivity activity;
    public final Bitmap bitmap;
    public final int action;
    public BlurRunnable2(BlurActivity activity, Bitmap bitmap, int action) {
        this.action = action;
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                BlurActivity act = activity;
                Bitmap bmp = bitmap;
                // The save runs before applyPortrait, so it receives the activity's portraitBitmap
                // as the field holds it before this bitmap is applied.
                DataManager.getInstance().saveBlurImages(
                        act.project, act.sourceBitmap, act.maskBitmap, bmp, act.portraitBitmap,
                        BlurRenderer.getInstance().cachedBitmap1,
                        BlurRenderer.getInstance().cachedBitmap2,
                        BlurRenderer.getInstance().cachedBitmap3,
                        BlurRenderer.getInstance().cachedBitmap4,
                        BlurRenderer.getInstance().cachedBitmap5);
                act.applyPortrait(bmp);
                act.updateViews();
                break;
            }
            default: {
                BlurActivity act = activity;
                Bitmap bmp = bitmap;
                // Nothing happens when the screen is closing or the dialog is no longer showing,
                // so a late result touches no views and does not replace the portrait.
                if (!act.isFinishing() && !act.isDestroyed() && act.getLoadingDialog().isShowing()) {
                    act.getLoadingDialog().dismiss();
                    // A null bitmap still closes the dialog but leaves the earlier portrait in
                    // place.
                    if (bmp != null) {
                        act.portraitBitmap = bmp;
                        act.portraitView.setImageBitmap(act.portraitBitmap);
                        act.portraitView.setVisibility(View.VISIBLE);
                        BlurRenderer.getInstance().portraitMaskBitmap = act.portraitBitmap;
                    }
                }
                break;
            }
        }
    }
}
