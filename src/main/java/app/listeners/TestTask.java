/*
 * Runnable for TestActivity chosen by type. Type 0 loads templates and feeds the enhance
 * controller's source and result bitmaps into VideoExportManager. It then builds a template,
 * installs it with updateShader and posts a TaskRunnable4 of type 1 to the main thread. Any other
 * type waits for the player and then seeks it.
 */
package app.listeners;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.activity.TestActivity;
import com.velnoza.enhancefox.manager.AssetConfigManager;
import com.velnoza.enhancefox.manager.VideoExportManager;

import app.util3.ThreadUtil;
import enhance.EnhanceController;

import java.util.Objects;

public final class TestTask implements Runnable {
    public final int type;
    public final TestActivity activity;

    public TestTask(TestActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
            TestActivity activity = this.activity;
            int i = TestActivity.DEFAULT_FLAG;
            Objects.requireNonNull(activity);
            activity.templates = AssetConfigManager.getInstance().getTemplates();
            VideoExportManager exportManager = VideoExportManager.getInstance();
            // The source comes from getOrBlankBitmap and the result from the controller's field;
            // they become the manager's two media bitmaps.
            Bitmap sourceBitmap = EnhanceController.getInstance().getOrBlankBitmap();
            Bitmap resultBitmap = EnhanceController.getInstance().resultBitmap;
            exportManager.mediaBitmap = sourceBitmap;
            exportManager.mediaBitmap2 = resultBitmap;
            activity.template = activity.createTemplate();
            // The template is stored on both the activity and the manager, and updateShader is
            // called only after it is set.
            VideoExportManager.getInstance().template = activity.template;
            VideoExportManager.getInstance().updateShader();
            ThreadUtil.postToMain(new TaskRunnable4(activity, 1));
            return;
        }
            // Any other type holds its thread until videoPlayer.prepared, waits a further 300 ms, and
            // then sets the duration.
            default: {
            TestActivity activity = this.activity;
            // busy-wait until the player is ready
            while (!activity.videoPlayer.prepared) {
            }
            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Seeks the player to the value returned by getDuration.
            activity.videoPlayer.seekTo(activity.getDuration());
            return;
        }
        }
    }
}
