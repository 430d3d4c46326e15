package tasks;

import android.graphics.Bitmap;
import android.view.View;

import com.applovin.exoplayer2.b.c0_2;
import com.applovin.exoplayer2.i.n_2;
import com.prilaren.utils.EncryptShaderUtil;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.bean.IntellFilter;

import app.listeners.DispatchRunnable;
import app.listeners.IntellFilterLoadCallback;
import app.util3.AssetCopier;
import app.util3.ImageProcessor;
import app.util3.ThreadUtil;
import screen.ScreenUtils;

/**
 * The adjust screen's load steps. Kind 1 runs on the main thread once ProjectInfoTask has loaded
 * the photo: it measures the edit area, puts the photo into the edit view and its filters and, for
 * a history project, restores the saved optimise and filter edits. Kind 2, 300 ms later, lifts the
 * white mask and the loading view.
 */
public final class ActivityTask implements Runnable {
    public final AdjustEditActivity activity;
    public final int kind;

    public ActivityTask(AdjustEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (kind == 2) {
            activity.updateModeViews();
            activity.topLoading.setVisibility(View.INVISIBLE);
            activity.whiteMaskView.setVisibility(View.INVISIBLE);
            AdjustEditActivity.refreshModeViews(activity);
            return;
        }
        // A load that ends before the first layout waits for it: the edit area has no size yet.
        if (activity.rlEdit.getWidth() == 0) {
            activity.rlEdit.post(this);
            return;
        }
        // The edit area's size and the scale the crop animation shrinks it to, leaving 50dp below
        // (shared statics, as on the album adjust screen).
        AdjustEditActivity.cropAreaWidth = activity.rlEdit.getWidth();
        AdjustEditActivity.cropAreaHeight = activity.rlEdit.getHeight();
        float availableHeight = AdjustEditActivity.cropAreaHeight - ScreenUtils.dp2px(50.0F);
        AdjustEditActivity.cropOffset = (float) ((int) (AdjustEditActivity.cropAreaWidth * 1.0F / AdjustEditActivity.cropAreaHeight * availableHeight)) / AdjustEditActivity.cropAreaWidth;
        AdjustEditActivity.cropScale = (float) (int) availableHeight / AdjustEditActivity.cropAreaHeight;
        Bitmap preview = ImageProcessor.getInstance().getPreview();
        if (activity.imageWidth == 0 && preview != null) {
            activity.imageWidth = preview.getWidth();
            activity.imageHeight = preview.getHeight();
        }
        Bitmap original = ImageProcessor.getInstance().getOriginal();
        activity.editView.setOriginBm(original);
        activity.concatFilter.setBitmap(original, false);
        activity.editView.setFilter(activity.filterGroup);
        activity.touchBlocked = false;
        AdjustEditActivity.refreshModeViews(activity);
        if (activity.fromHistory) {
            activity.topLoading.setVisibility(View.VISIBLE);
            activity.getIntellFilterDialog();
            activity.applyOptimiseParam(activity.projectAdjust.optimiseParam);
            IntellFilter intellFilter = activity.projectAdjust.intellFilterParam.intellFilter;
            // A lookup file not yet on disk is downloaded; its callback installs it later.
            if (intellFilter != null) {
                activity.intellFilter = intellFilter;
                String lookupPath = intellFilter.getLookupPath();
                if (!intellFilter.isLookupFileExists()) {
                    intellFilter.downloadFile(new IntellFilterLoadCallback(activity, intellFilter));
                } else if (AssetCopier.assetExists(BaseApplication.appContext, lookupPath)) {
                    activity.intellBitmap = EncryptShaderUtil.instance.getImageFromAsset(lookupPath);
                } else {
                    activity.intellBitmap = EncryptShaderUtil.instance.getImageFromFullPath(intellFilter.getLookupFilePath());
                }
                activity.projectAdjust.intellFilterParam.bitmap = activity.intellBitmap;
            }
            if (activity.intellBitmap != null) {
                activity.customFilter.setBitmap(activity.intellBitmap);
                activity.customFilter.setIntensity(activity.projectAdjust.intellFilterParam.intensityValue);
            }
            activity.editView.updateImages(activity.projectAdjust.isDeNoise ? ImageProcessor.getInstance().temp : original, false, false);
            AdjustEditActivity.refreshModeViews(activity);
            // The saved edits are applied to the result off the main thread; the optimise panel's
            // listener then refreshes the views and hides the loading view.
            ThreadUtil.runInBackground(new c0_2(activity, new n_2(activity.optimiseCallback, 3), 3));
        } else {
            activity.editView.updateImages(original, false, false);
            // The denoised copy the optimise step starts from (temp) is made in the background.
            ThreadUtil.runInBackground(new DispatchRunnable(ImageProcessor.getInstance(), 28));
        }
        activity.whiteMaskView.postDelayed(new ActivityTask(activity, 2), 300L);
    }
}
