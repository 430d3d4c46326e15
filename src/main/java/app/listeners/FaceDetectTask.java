/*
 * Carries one deferred step plus a boolean for five kinds of target: run() casts target according
 * to action and applies the flag. Action 0 reruns local enhancement on an EnhanceEditActivity, and
 * action 1 finishes that screen's setup once its edit area has been measured. Action 2 resets
 * PhotoCutManager and opens ScanPhotoActivity from MainActivity. Action 3 toggles
 * AlbumSLEditActivity's loading view, and any other value lazily builds the GL filter set of a
 * BeautyEditFilter. If the target's type does not match the action, the cast throws
 * ClassCastException.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.welnolix.perfectme.bean.FaceInfoBean;

import analytics.AnalyticsHelper;
import app.beauty3.BeautyEditFilter;
import app.beauty4.BeautyFilter3;
import app.beauty4.EyeBagFilter;
import app.beauty4.EyeBrightenFilter;
import app.beauty4.FaceMaskFilter2;
import app.beauty4.FaceMaskFilter3;
import app.beauty4.LipsBrightenFilter;
import app.beauty4.NasolabialFoldFilter;
import app.beauty4.SkinTextureFilter;
import app.beauty4.TeethWhitenFilter;
import common.ScreenUtils;
import filter.FilterRunner;
import app.filter.ContrastFilter;
import app.filter.ExposureFilter;
import app.filter.SaturationFilter;
import app.filter3.FaceMaskFilter;
import app.render.GlRenderer;
import app.util3.BitmapUtil;
import app.util3.ToastHelper;
import enhance.EnhanceController;
import gl.face.ShowFaceProgram;

import java.util.Objects;

// Runs one of several deferred actions, selected by action, on the given target.
public final class FaceDetectTask implements Runnable {

    /**
     * Must agree with the runtime type of target, because each branch casts target without
     * checking it.
     */
    public final int action;
    public final Object target;
    /**
     * Its meaning depends on action: success for 0 and 1, entry from history for 2, loading shown
     * for 3, and edits present for the default.
     */
    public final boolean flag;

    public FaceDetectTask(Object target, boolean flag, int action) {
        this.action = action;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                EnhanceEditActivity activity = (EnhanceEditActivity) target;
                boolean success = flag;
                int width = EnhanceEditActivity.sharedFlag;
                // Skips the work when the activity is finishing or destroyed, so a task that runs
                // late does not touch a dead screen.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runLocalEnhance(success);
                    activity.updateWatermarkButton();
                }
                break;
            }
            case 1: {
                // Here target is the InitCallback, and the activity is reached through its
                // activity field.
                EnhanceEditActivity.InitCallback task = (EnhanceEditActivity.InitCallback) target;
                boolean success = flag;
                if (!task.activity.isFinishing() && !task.activity.isDestroyed()) {
                    // A failed init shows the error toast and closes the screen instead of leaving
                    // it half set up.
                    if (!success) {
                        String msg = task.activity.getString(R.string.error);
                        ToastHelper.instance.showText(msg);
                        task.activity.finish();
                    } else {
                        EnhanceEditActivity activity = task.activity;
                        activity.setBasicMode(activity.project.basicMode);
                        // Stores the measured edit area size in static fields, so the values are
                        // shared by every EnhanceEditActivity instance; if rlEdit has not been
                        // laid out yet, both are 0.
                        EnhanceEditActivity.sharedFlag = task.activity.rlEdit.getWidth();
                        EnhanceEditActivity.sharedState = task.activity.rlEdit.getHeight();
                        int w = EnhanceEditActivity.sharedFlag;
                        int h = EnhanceEditActivity.sharedState;
                        int mt = ScreenUtils.dp2px(50.0f);
                        
                        // Fills the album size from the controller bitmap only while it is still 0
                        // and no crop has finished, so a size set earlier is kept; if the bitmap
                        // is null, the size stays 0.
                        if (activity.albumImageWidth == 0 && !activity.cropFinished) {
                            if (EnhanceController.getInstance().getOrBlankBitmap() != null) {
                                activity.albumImageWidth = EnhanceController.getInstance().getOrBlankBitmap().getWidth();
                                activity.albumImageHeight = EnhanceController.getInstance().getOrBlankBitmap().getHeight();
                            }
                        }
                        
                        // Gives the same controller bitmap to the view and to the concat and
                        // overlay filters before the filter group is attached to the view.
                        activity.editView.setOriginBm(EnhanceController.getInstance().getOrBlankBitmap());
                        activity.concatFilter.setBitmap(EnhanceController.getInstance().getOrBlankBitmap(), false);
                        activity.overlayFilter.setBitmap(EnhanceController.getInstance().getOrBlankBitmap(), false);
                        activity.concatFilter.setSubLine(1.0f);
                        activity.editView.setFilter(activity.filterGroup);
                        // initializing is cleared before the model result is fetched and the mode
                        // is switched.
                        activity.initializing = false;
                        activity.resultBitmap = EnhanceController.getInstance().getModelBitmap(activity.isBasicDeNoise());
                        
                        // If the model bitmap is not valid, the view's text display is turned off
                        // before the mode switch.
                        if (!BitmapUtil.isValid(activity.resultBitmap)) {
                            activity.editView.setShowText(false);
                        }
                        
                        activity.switchMode(activity.currentMode, true, true);
                        // Posting on whiteMaskView runs b_2 with code 19 on that view's UI thread
                        // 300 ms later.
                        task.activity.whiteMaskView.postDelayed(
                            new androidx.core.widget.b_2(task, 19), 
                            300L
                        );
                        
                        // Debug log lines are written only when both the debug flag and
                        // ScreenUtils.showLog are set; one StringBuilder is reused and reset with
                        // setLength(0) between entries.
                        if (BaseApplication.debug && ScreenUtils.showLog) {
                            try {
                                StringBuilder sb = new StringBuilder();
                                sb.append("原图尺寸：").append(activity.albumImageWidth).append("X").append(activity.albumImageHeight);
                                EnhanceEditActivity.appendLog(activity, sb.toString());
                                
                                sb.setLength(0);
                                sb.append("\n原图类型：").append(activity.project.saveMimeType);
                                EnhanceEditActivity.appendLog(activity, sb.toString());
                                
                                sb.setLength(0);
                                sb.append("\n导入尺寸:").append(EnhanceController.getInstance().getOrBlankBitmap().getWidth())
                                  .append("X").append(EnhanceController.getInstance().getOrBlankBitmap().getHeight());
                                EnhanceEditActivity.appendLog(activity, sb.toString());
                                
                                sb.setLength(0);
                                sb.append("\n人脸数：").append(activity.project.faceCount);
                                EnhanceEditActivity.appendLog(activity, sb.toString());
                                
                                sb.setLength(0);
                                sb.append("\n最大人脸边长:").append(activity.faceMaxSize);
                                EnhanceEditActivity.appendLog(activity, sb.toString());
                            } catch (Exception e) {
                                // Any exception while building the log, such as a null controller
                                // bitmap on the size line, is logged and does not abort the init
                                // that has already run.
                                androidx.appcompat.graphics.drawable.GeneralHelpers.logException("onInitComplete: ", e,
                                        "EnhanceEditActivity");
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                MainActivity mainActivity = (MainActivity) target;
                boolean fromHistory = flag;
                boolean alive = MainActivity.activityAlive;
                Objects.requireNonNull(mainActivity);
                // fromHistory only decides which analytics events are logged; both paths then
                // reset the same state.
                if (fromHistory) {
                    AnalyticsHelper.logEventWithValue("照片扫描_历史页进入", "3.1");
                    AnalyticsHelper.logEventWithValue("历史页_相册_新相册", "3.1");
                } else {
                    AnalyticsHelper.logEventWithValue("照片扫描_应用主页进入", "3.1");
                }
                PhotoCutManager manager = PhotoCutManager.getInstance();
                // The manager is a singleton, so its project and photo lists are cleared before
                // the scan screen opens, leaving no data from an earlier session.
                manager.project = null;
                manager.clearPhotoList();
                manager.clearUsedPhotos();
                mainActivity.startActivity(new Intent(mainActivity, ScanPhotoActivity.class));
                break;
            }
            case 3: {
                AlbumSLEditActivity activity = (AlbumSLEditActivity) target;
                boolean detecting = flag;
                int i = AlbumSLEditActivity.faceCountLimit;
                // A destroyed or finishing activity is left alone; the finishing case returns from
                // run() early.
                if (!activity.isDestroyed()) {
                    if (activity.isFinishing()) return;
                    if (detecting) {
                        activity.topLoading.setVisibility(View.VISIBLE);
                    } else {
                        activity.topLoading.setVisibility(View.GONE);
                    }
                }
                break;
            }
            default: {
                BeautyEditFilter filter = (BeautyEditFilter) target;
                boolean hasEdits = flag;
                
                // Filters are created only once, on the first call with edits
                if (hasEdits && filter.quadDrawer == null) {
                    // quadDrawer serves as the built marker: it is set first, so any later call
                    // with edits skips this whole block.
                    filter.quadDrawer = new FilterRunner();
                    if (filter.diffFilter == null) {
                        filter.diffFilter = new ShowFaceProgram();
                    }
                    
                    // Initialize maskFilter (FaceMaskFilter)
                    filter.maskFilter = ((GlRenderer) filter.renderer).findState(FaceMaskFilter.class);
                    // The mask filter is looked up on the GlRenderer first and registered there
                    // only if absent, so filters on the same renderer can share one FaceMaskFilter
                    // instance.
                    if (filter.maskFilter == null) {
                        filter.maskFilter = new FaceMaskFilter();
                        ((GlRenderer) filter.renderer).registerState(filter.maskFilter, filter);
                    }
                    
                    // Initialize smoothFilter (FaceMaskFilter3)
                    if (filter.smoothFilter == null) {
                        filter.smoothFilter = new FaceMaskFilter3();
                    }
                    
                    // Initialize teethFilter
                    if (filter.teethFilter == null) {
                        filter.teethFilter = new TeethWhitenFilter();
                    }
                    
                    // Initialize eyebagFilter
                    if (filter.eyebagFilter == null) {
                        filter.eyebagFilter = new EyeBagFilter();
                    }
                    
                    // Initialize highlightFilter (FaceMaskFilter2)
                    if (filter.highlightFilter == null) {
                        filter.highlightFilter = new FaceMaskFilter2();
                    }
                    
                    // Initialize nasolabialFilter
                    if (filter.nasolabialFilter == null) {
                        filter.nasolabialFilter = new NasolabialFoldFilter();
                    }
                    
                    // Initialize lipsFilter
                    if (filter.lipsFilter == null) {
                        filter.lipsFilter = new LipsBrightenFilter();
                    }
                    
                    // Initialize eyesFilter
                    if (filter.eyesFilter == null) {
                        filter.eyesFilter = new EyeBrightenFilter(true);
                    }
                    
                    // Initialize glow filters
                    if (filter.glowFilterC == null) {
                        filter.glowFilterC = new SaturationFilter();
                    }
                    if (filter.glowFilterB == null) {
                        filter.glowFilterB = new ContrastFilter();
                    }
                    if (filter.glowFilterA == null) {
                        filter.glowFilterA = new ExposureFilter();
                    }
                    
                    // Initialize toneFilter (BeautyFilter3)
                    if (filter.toneFilter == null) {
                        filter.toneFilter = new BeautyFilter3();
                        // setup(1, 0) runs only when the tone filter is created here, not when one
                        // already exists.
                        filter.toneFilter.setup(1, 0);
                    }
                    
                    // Initialize skinTextureFilter
                    if (filter.skinTextureFilter == null) {
                        filter.skinTextureFilter = new SkinTextureFilter();
                    }
                    
                    // Assign texturePool
                    filter.texturePool = ((GlRenderer) filter.renderer).framePool;
                }
                
                // hasEdits is written on every call, including false, while any filters built
                // earlier stay allocated.
                filter.hasEdits = hasEdits;
                break;
            }
        }
    }

    /** Hears a face detection: a detected face, or the end of a run that found none. */
    public interface FaceCallback {
        void onFaceDetected(FaceInfoBean faceInfoBean);

        void onFinish(boolean success);
    }
}
