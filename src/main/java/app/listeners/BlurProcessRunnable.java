/*
 * Background job for the blur editor with two jobs picked by type. Type 0 exports the finished
 * bitmap to the gallery, saves the project with its layer bitmaps and the renderer's cached
 * bitmaps, logs save analytics and then posts a success or failure callback to the UI thread. Any
 * other type runs blur segmentation on the bitmap through SegHelper with a callback bound to the
 * activity.
 */
package app.listeners;

import android.graphics.Bitmap;

import analytics.AnalyticsHelper;
import app.util3.BlurRenderer;
import app.util3.MediaUtil;

import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.manager.DataManager;
import com.prilaren.ncnn4j.SegHelper;

public final class BlurProcessRunnable implements Runnable {

    private final BlurActivity activity;
    private final Bitmap bitmap;
    private final int type;

    public BlurProcessRunnable(BlurActivity activity, Bitmap bitmap, int type) {
        this.type = type;
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0:
                BlurActivity blurActivity = this.activity;

                Bitmap src = this.bitmap;
                // The export result is kept and only checked at the end, so project saving and
                // analytics still run when writing to the gallery fails.
                boolean saveResult = MediaUtil.savePhoto(blurActivity, src, blurActivity.project.saveMimeType);
                // sharePath is reset to null before the project data is saved, so the stored
                // project carries no share path from an earlier run.
                blurActivity.project.projectBlur.sharePath = null;
                DataManager.getInstance().saveBlurImages(blurActivity.project, blurActivity.sourceBitmap, blurActivity.maskBitmap, src, blurActivity.portraitBitmap,
                        BlurRenderer.getInstance().cachedBitmap1, BlurRenderer.getInstance().cachedBitmap2, BlurRenderer.getInstance().cachedBitmap3,
                        BlurRenderer.getInstance().cachedBitmap4, BlurRenderer.getInstance().cachedBitmap5);
                blurActivity.saveBlurProject(src);
                AnalyticsHelper.logEventWithValue("编辑页_背景虚化_保存", "1.9");
                // Besides the general save events, one extra event is logged for blurMode 0 to 4;
                // any other mode logs only the general events.
                switch (blurActivity.blurMode) {
                    case 0:
                        AnalyticsHelper.logEventWithValue("编辑页_背景虚化_普通保存", "1.9");
                        break;
                    case 1:
                        AnalyticsHelper.logEventWithValue("编辑页_背景虚化_人像保存", "1.9");
                        break;
                    case 2:
                        AnalyticsHelper.logEventWithValue("编辑页_背景虚化_径向保存", "1.9");
                        break;
                    case 3:
                        AnalyticsHelper.logEventWithValue("编辑页_背景虚化_圆形保存", "1.9");
                        break;
                    case 4:
                        AnalyticsHelper.logEventWithValue("编辑页_背景虚化_线性保存", "1.9");
                        break;
                }
                AnalyticsHelper.logEventWithValue("主页_C版_背景虚化_保存", "2.4");

                // dismissOnResume is set whether or not the export succeeded. Only the UI callback differs.
                blurActivity.dismissOnResume = true;
                if (saveResult) {
                    blurActivity.runOnUiThread(new BlurTask(blurActivity, 1));
                } else {
                    blurActivity.runOnUiThread(new ExportResultCallback(blurActivity, 1));
                }
                break;
            default:
                BlurActivity activity1 = this.activity;

                Bitmap bitmap = this.bitmap;
                // The activity's segId is passed along with the bitmap, and the outcome is
                // delivered to the callback rather than returned here.
                SegHelper.getInstance().getBlurSeg(bitmap, activity1.segId, new com.applovin.exoplayer2.i.n_2(activity1, 5));
                break;
        }
    }
}
