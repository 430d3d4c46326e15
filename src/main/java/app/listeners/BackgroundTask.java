/*
 * Runnable shared by three jobs chosen by type, with target, param and extra cast to what each job
 * needs. Type 0 dehazes off the main thread: it builds a native dehaze instance from two asset
 * model files, dehazes one of the activity's bitmaps, frees the instance and posts a DeferredTask
 * to the main thread. Type 1 shows a new bitmap in EnhanceEditActivity's edit view and refreshes
 * its watermark, parameters and pro status. Any other type updates an intelligent-filter list item
 * from a download state.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.adapter.IntellFilterAdapter;
import com.prilaren.hotdl.jni.DeHazeJniUtil;
import com.prilaren.utils.EncryptShaderUtil;

import app.click.IntellFilterPanel;
import app.util3.NetworkUtil;
import app.util3.ThreadUtil;
import download.DownloadState;
import listener2.DehazeCallback;

public final class BackgroundTask implements Runnable {
    public final int type;
    public final Object target;
    public final int param;
    public final Object extra;

    /**
     * Generic form: target and extra are cast in run, so their runtime types must match the chosen
     * type.
     */
    public BackgroundTask(Object target, Object extra, int param, int type) {
        this.type = type;
        this.target = target;
        this.extra = extra;
        this.param = param;
    }

    /**
     * Dehaze form: fixes type 0, and oper chooses which bitmap is processed.
     */
    public BackgroundTask(DeHazeActivity activity, int oper, DehazeCallback config) {
        this.type = 0;
        this.target = activity;
        this.param = oper;
        this.extra = config;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
            DeHazeActivity activity = (DeHazeActivity) target;
            int oper = param;
            DehazeCallback config = (DehazeCallback) extra;

            // The returned handle is passed to dehaze and released with destroyApp afterwards.
            long textureId = DeHazeJniUtil.createApp(
                    EncryptShaderUtil.instance.getBinFromAsset("dehazemodel/7bb4e8548d813cd8.dat"),
                    EncryptShaderUtil.instance.getBinFromAsset("dehazemodel/dd7552e26817cec7.dat")
            );

            // oper 1 dehazes processedBitmap into primaryBitmap; any other oper dehazes
            // primaryBitmap again into secondaryBitmap, so primaryBitmap must already be set.
            if (oper == 1) {
                activity.primaryBitmap = DeHazeJniUtil.dehaze(textureId, activity.processedBitmap);
            } else {
                activity.secondaryBitmap = DeHazeJniUtil.dehaze(textureId, activity.primaryBitmap);
            }

            DeHazeJniUtil.destroyApp(textureId);
            ThreadUtil.postToMain(new DeferredTask(activity, oper, config, 0));
            return;
        }
            case 1: {
            EnhanceEditActivity activity = (EnhanceEditActivity) target;
            Bitmap targetBitmap = (Bitmap) extra;
            int opType = param;
            // Does nothing once the activity is finishing or destroyed.
            if (activity.isFinishing() || activity.isDestroyed()) return;

            int contrastState = activity.editView.getContrastMode();
            // Contrast mode 0 is switched to 1 and recorded for the current tab, and then the
            // contrast button is deselected.
            if (contrastState == 0) {
                activity.editView.setContrastMode(1);
                // remember the contrast mode for the current tab
                if (activity.currentMode == 0) {
                    activity.contrastModeBasic = activity.editView.getContrastMode();
                } else if (activity.currentMode == 1) {
                    activity.contrastModePortrait = activity.editView.getContrastMode();
                } else if (activity.currentMode == 2) {
                    activity.contrastModeServer = activity.editView.getContrastMode();
                }
                activity.btnChangeContrast.setSelected(false);
            }

            // In mode 1 the image is set with the second flag true; otherwise it is set with that
            // flag false and the mode is then forced to 1.
            if (activity.editView.getContrastMode() == 1) {
                activity.editView.setImageWithLabels(targetBitmap, true, true, false);
            } else {
                activity.editView.setImageWithLabels(targetBitmap, false, true, false);
                activity.editView.setContrastMode(1);
            }

            // Renders the new image, then refreshes the watermark button, applies the parameters
            // for opType and re-checks that panel's pro status.
            activity.editView.requestGpuRender();
            activity.updateWatermarkButton();
            activity.applyParam(activity.getEditParam(opType));
            activity.getAdjustPanel(opType).refreshProStatus();
            return;
        }
            default: {
            IntellFilterAdapter.IntellFilterViewHolder holder = (IntellFilterAdapter.IntellFilterViewHolder) target;
            DownloadState downloadState = (DownloadState) extra;
            int position = param;

            // Holders missing either icon are left untouched.
            if (holder.downloadIcon == null || holder.loadingIcon == null) {
                return;
            }

            // A failed download only posts the colorize-asset check, and only when there is no
            // network.
            if (downloadState == DownloadState.FAIL) {
                if (!NetworkUtil.isNetworkConnected()) {
                    ThreadUtil.postToMain(com.velnoza.enhancefox.BackgroundTask.CHECK_COLORIZE_ASSETS);
                }
                return;
            }

            // On success the row is redrawn while the filter panel is hidden, or selected at
            // position while it is showing. START swaps the download icon for the loading icon,
            // and other states change nothing.
            if (downloadState == DownloadState.SUCCESS) {
                if (!IntellFilterPanel.isShowing) {
                    holder.adapter.notifyItemChanged(position);
                } else {
                    holder.select(position);
                }
            } else if (downloadState == DownloadState.START) {
                holder.downloadIcon.setVisibility(View.INVISIBLE);
                holder.loadingIcon.setVisibility(View.VISIBLE);
            }
        }
        }
    }
}
