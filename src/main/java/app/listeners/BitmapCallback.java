package app.listeners;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.manager.DataManager;

import app.dispatch2.TaskRunnable;
import app.util3.BlurRenderer;

/**
 * Saves the blurred bitmap together with the source, mask and portrait bitmaps and the renderer's
 * five per-mode results, then shows it.
 */
public final class BitmapCallback
    implements BlurRenderer.OnBitmapListener
{

    public BitmapCallback(BlurActivity blurActivity)
    {
        activity = blurActivity;
    }

    public final void onBitmapReady(Bitmap bitmap)
    {
        DataManager datamanager = DataManager.getInstance();
        BlurActivity blurActivity = activity;
        // The per-mode results are read from the BlurRenderer singleton when the bitmap arrives,
        // so they reflect its state at that moment.
        datamanager.saveBlurImages(blurActivity.project, blurActivity.sourceBitmap, blurActivity.maskBitmap, bitmap, blurActivity.portraitBitmap, BlurRenderer.getInstance().cachedBitmap1, BlurRenderer.getInstance().cachedBitmap2, BlurRenderer.getInstance().cachedBitmap3, BlurRenderer.getInstance().cachedBitmap4, BlurRenderer.getInstance().cachedBitmap5);
        activity.showResult(bitmap);
        // The save and showResult run on the calling thread. Only the follow-up task moves to the
        // UI thread.
        activity.runOnUiThread(new TaskRunnable(this, 8));
    }

    public final BlurActivity activity;
}
