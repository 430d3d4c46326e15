package app.listeners;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.manager.DataManager;

import app.dispatch2.TaskRunnable;
import app.util3.BlurRenderer;

/**
 * Saves the blurred bitmap together with the renderer's textures, then shows it.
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
        // The textures are read from the BlurRenderer singleton when the bitmap arrives, so they
        // reflect its state at that moment.
        datamanager.saveBlurImages(blurActivity.editProject, blurActivity.originalPath, blurActivity.resultPath, bitmap, blurActivity.blurMode, BlurRenderer.getInstance().horizontalTexture, BlurRenderer.getInstance().frameTexture, BlurRenderer.getInstance().frameTextureTB, BlurRenderer.getInstance().frameTextureLR, BlurRenderer.getInstance().verticalTexture);
        activity.showResult(bitmap);
        // The save and showResult run on the calling thread. Only the follow-up task moves to the
        // UI thread.
        activity.runOnUiThread(new TaskRunnable(this, 8));
    }

    public final BlurActivity activity;
}
