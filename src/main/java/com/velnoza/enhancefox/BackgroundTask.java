/*
 * Runs one of several fixed housekeeping jobs, chosen by the integer taskId given at construction
 * and dispatched by a switch in run. Ten shared preset instances cover ids 0 to 9. Ids 0 to 8 have
 * their own branches, and every other id, including 9, falls to the default branch that releases
 * pose detection. The branches act only on static state held elsewhere: the Glide disk cache, the
 * temp directory, model asset packs, billing and purchase flags, and the pose detector. An
 * instance therefore carries no state beyond its id and can be run repeatedly.
 */
package com.velnoza.enhancefox;

import android.util.Log;

import app.beauty.ListenerAdapter;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.manager.PurchaseManager;

import app.dialog.DebugDialogView;

import app.event.model.EventPurchaseReset;

import export.ExportAction;

import files.FileUtil;

import app.util3.MediaUtil;
import app.util3.MmkvPrefs;
import app.util3.ModelPackManager;
import app.util3.PermissionHelper;
import app.util3.ToastHelper;

import pose.PoseDetectorHolder;

import org.greenrobot.eventbus.EventBus;

import app.billing.BillingManager;

import app.sort.PoseEstimator;

import screen.ScreenUtils;

public final class BackgroundTask implements Runnable {
    /**
     * The constructor argument, not the constant's name, decides which branch of run executes.
     */
    public static final BackgroundTask CLEAR_GLIDE_CACHE = new BackgroundTask(0);
    public static final BackgroundTask RELEASE_ADJUST_EDIT = new BackgroundTask(1);
    public static final BackgroundTask RELEASE_COMPOSITE_EDIT = new BackgroundTask(2);
    public static final BackgroundTask RELEASE_DEHAZE = new BackgroundTask(3);
    public static final BackgroundTask CHECK_ENHANCE_ASSETS = new BackgroundTask(4);
    public static final BackgroundTask CHECK_COLORIZE_ASSETS = new BackgroundTask(5);
    public static final BackgroundTask CHECK_ASSET_PACKS = new BackgroundTask(6);
    public static final BackgroundTask REMOVE_AD_PURCHASE = new BackgroundTask(7);
    public static final BackgroundTask RELEASE_MODELS = new BackgroundTask(8);
    public static final BackgroundTask CLEAR_CACHE_FILES = new BackgroundTask(9);
    /**
     * This is the selector for run's switch. Because it is final, a preset always runs the same
     * job.
     */
    public final int taskId;

    public BackgroundTask(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                Glide glide = Glide.get(AppInitializer.appContext);
                // Glide's disk cache may only be cleared off the main thread, so this check throws
                // before any clearing starts.
                if (!ExportAction.isOnBackgroundThread()) {
                    throw new IllegalArgumentException("You must call this method on a background thread");
                }
                glide.clearDiskCache();
                break;
            }
            case 1: {
                int requestCode = AdjustEditActivity.DEFAULT_REQUEST_CODE;
                // Removes the directory referenced by MediaUtil.tempDir. Branch 2 does the same.
                FileUtil.deleteDir(MediaUtil.tempDir);
                break;
            }
            case 2: {
                int requestCode = CompositeEditActivity.DEFAULT_REQUEST_CODE;
                FileUtil.deleteDir(MediaUtil.tempDir);
                break;
            }
            case 3: {
                int requestCode = DeHazeActivity.DEFAULT_REQUEST_CODE;
                break;
            }
            case 4: {
                boolean activityAlive = MainActivity.activityAlive;
                // Each of the three packs is checked independently, and any pack that is not ready
                // gets a removal request. When debugMode is on, all three are skipped.
                if (!ModelPackManager.isPackReady("asset_pack_enhance_model_param") && !BaseApplication.debugMode) {
                    Log.e("assetDownload", "mainactivityasset_pack_enhance_model_param");
                    ModelPackManager.requestPackRemove("asset_pack_enhance_model_param");
                }
                if (!ModelPackManager.isPackReady("asset_pack_colorize_model_param") && !BaseApplication.debugMode) {
                    Log.e("assetDownload", "mainactivityasset_pack_colorize_model_param");
                    ModelPackManager.requestPackRemove("asset_pack_colorize_model_param");
                }
                if (!ModelPackManager.isPackReady("asset_pack_nsfw_model_param") && !BaseApplication.debugMode) {
                    Log.e("assetDownload", "mainactivityasset_pack_nsfw_model_param");
                    ModelPackManager.requestPackRemove("asset_pack_nsfw_model_param");
                }
                break;
            }
            case 5:
                // Only shows the network toast; no pack is checked here.
                ToastHelper.showNetworkToast();
                break;
            case 6:
                // Unlike branch 4, this else-if chain handles at most one pack per run, in the
                // order enhance, colorize, nsfw, faceanim. For example, if enhance and nsfw are
                // both not ready, only enhance gets a removal request, and nsfw waits for a later
                // run.
                if (!ModelPackManager.isPackReady("asset_pack_enhance_model_param") && !BaseApplication.debugMode) {
                    ModelPackManager.requestPackRemove("asset_pack_enhance_model_param");
                } else if (!ModelPackManager.isPackReady("asset_pack_colorize_model_param") && !BaseApplication.debugMode) {
                    ModelPackManager.requestPackRemove("asset_pack_colorize_model_param");
                } else if (!ModelPackManager.isPackReady("asset_pack_nsfw_model_param") && !BaseApplication.debugMode) {
                    ModelPackManager.requestPackRemove("asset_pack_nsfw_model_param");
                } else if (!ModelPackManager.isPackReady("asset_pack_faceanim_model_param") && !BaseApplication.debugMode) {
                    ModelPackManager.requestPackRemove("asset_pack_faceanim_model_param");
                }
                break;
            case 7: {
                String[] permissions = PermissionHelper.PERMISSIONS;
                break;
            }
            case 8: {
                int index = DebugDialogView.DEFAULT_INDEX;
                BillingManager billingManager = BillingManager.InstanceHolder.instance;
                // Queries in-app purchases, with results delivered to a ListenerAdapter built on
                // the same manager.
                billingManager.queryPurchase("inapp", new ListenerAdapter(billingManager, 23));
                if (!billingManager.isReady()) {
                    int templateType = PurchaseManager.faTemplateType;
                    // The reset needs the billing client to be not ready and both debug flags to
                    // be set. In-memory state is cleared first, then the persisted keys. The event
                    // is posted last, so subscribers that read PurchaseManager see the reset
                    // values.
                    if (BaseApplication.debugMode && ScreenUtils.debugResetPurchase) {
                        PurchaseManager.removeAdPurchased = false;
                        PurchaseManager.purchasedItems.clear();
                        MmkvPrefs.putBoolean("KEY_REMOVE_AD_PURCHASED", false);
                        MmkvPrefs.putInt("subscribe_mode", 0);
                        EventBus.getDefault().post(new EventPurchaseReset());
                    }
                }
                break;
            }
            // Reached by id 9 and by any other id outside 0 to 8.
            default:
                PoseEstimator.release();
                PoseDetectorHolder.ownerThreadId = -1L;
                if (PoseDetectorHolder.detector != null) {
                    try {
                        PoseDetectorHolder.detector.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The field is nulled even when close throws, so no caller later picks up a
                    // detector that was closed or failed to close.
                    PoseDetectorHolder.detector = null;
                }
                break;
        }
    }
}
