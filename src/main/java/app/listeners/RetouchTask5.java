/*
 * Runs one of nine retouch screen steps on a RetouchActivity, chosen by action. Actions 1 and 3
 * copy the tab content's horizontal scale into the main program. Action 2 snapshots the mesh
 * bitmap into EditorResources and reloads its texture, and 6 wires the screen's layout, listeners
 * and shared EditHistory and EditorResources callbacks. Actions 4 and 5 hide the top loading view,
 * 7 requests a render, and any other value dismisses the exit dialog. Actions 4, 5, 6 and the
 * default do nothing once the activity is finishing or destroyed.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import common.ScreenUtils;
import app.core.EditHistory;
import app.core.EditorResources;
import app.dialog2.LoadingDialog4;
import texture.BitmapTextureLoader;
import app.util3.GeometryUtil;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.CleanserTouchView;
import com.velnoza.enhancefox.view.TouchPointView;

import java.util.ArrayList;

// Runs one of several retouch screen actions, selected by action.
public final class RetouchTask5 implements Runnable {

    /**
     * Values 0–7 pick a specific step; anything else dismisses the exit dialog.
     */
    public final int action;
    public final RetouchActivity activity;

    public RetouchTask5(RetouchActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                RetouchActivity activity = this.activity;
                boolean toolSwitchLocked = RetouchActivity.toolSwitchLocked;
                activity.updateToolState();
                break;
            }
            case 1: {
                RetouchActivity activity = this.activity;
                // Unlike action 3, this step checks both objects for null and does nothing when
                // either is not set.
                if (activity.mainProgram != null && activity.tabContent != null) {
                    float scaleX = activity.tabContent.getScaleX();
                    activity.mainProgram.setScale(scaleX);
                }
                break;
            }
            case 2: {
                RetouchActivity activity = this.activity;
                // isRenderReady stays false for the whole swap and becomes true only after the new
                // texture is loaded and a frame is requested.
                activity.isRenderReady = false;
                
                EditorResources resources = EditorResources.instance;
                // copy(..., true) makes a separate mutable bitmap, so the stored snapshot does not
                // change when meshView.bitmap is edited later.
                resources.bitmap = activity.meshView.bitmap.copy(
                    activity.meshView.bitmap.getConfig(), 
                    true
                );
                
                // The old texture is freed before textureId is overwritten; otherwise its handle
                // would be lost.
                EditorResources.instance.deleteTexture();
                EditorResources.instance.textureId = BitmapTextureLoader.loadTexture(
                    activity.meshView.bitmap, 
                    -1, 
                    false
                );
                
                activity.surfaceView.requestFrameUpdate(activity.selectMainTool);
                activity.isRenderReady = true;
                break;
            }
            case 3: {
                RetouchActivity activity = this.activity;
                // There are no null checks here, so mainProgram and tabContent must already be set
                // or this throws NullPointerException.
                float scaleX = activity.tabContent.getScaleX();
                activity.mainProgram.setScale(scaleX);
                break;
            }
            case 4: {
                RetouchActivity activity = this.activity;
                boolean toolSwitchLocked = RetouchActivity.toolSwitchLocked;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.topLoading.setVisibility(View.GONE);
                }
                break;
            }
            case 5: {
                RetouchActivity activity = this.activity;
                boolean toolSwitchLocked = RetouchActivity.toolSwitchLocked;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Uses INVISIBLE, which keeps the view's layout space, where action 4 uses
                    // GONE.
                    activity.topLoading.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 6: {
                RetouchActivity activity = this.activity;
                boolean toolSwitchLocked = RetouchActivity.toolSwitchLocked;
                
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // The image view and tab content share one params object, sized to imageRect's
                    // int width and height and centred in the parent.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        activity.imageRect.wInt(),
                        activity.imageRect.hInt()
                    );
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    
                    activity.imageView.setLayoutParams(params);
                    activity.tabContent.setLayoutParams(params);
                    activity.meshView.setBitmap(EditHistory.instance.previewBitmap);
                    
                    activity.backImageView.setImageBitmap(activity.applyScale);
                    activity.imageView.setImageBitmap(activity.applyScale);
                    
                    CleanserTouchView touchView = activity.cleanserTouchView;
                    Project project = activity.project;
                    touchView.targetMeshView = activity.meshView;
                    // A new circle list means the touch view starts with no recorded circles for
                    // this session.
                    touchView.circles = new ArrayList<>();
                    touchView.project = project;
                    
                    activity.cleanserTouchView.setView(activity.ivCleanserSize);
                    // The big offset radius is 5.375% of the image width, truncated to int; e.g. a
                    // 1080 px wide rect gives 58.
                    activity.offsetBigView.setRadius((int)(activity.imageRect.width * 0.05375));
                    activity.offsetSmallView.setRadius(ScreenUtils.dp2px(3.0f));
                    
                    GeometryUtil.FloatRect rect = activity.imageRect;
                    // Centres the touch position in the image rect, e.g. a 1080x1440 rect gives
                    // (540, 720).
                    activity.setTouchPosition(rect.width / 2.0f, rect.height / 2.0f, true);
                    
                    activity.surfaceView.queueEvent(new RetouchTask(activity, 6));
                    activity.touchBanView.pointListener = new NoOpTouchPointListener();
                    
                    // Set touch callbacks
                    TouchPointView touchPointView = activity.touchPointView;
                    touchPointView.touchCallback = new RetouchTouchListener2(activity);
                    touchPointView.pointListener = new RetouchTouchListener3(activity);
                    
                    activity.ivCompare.setOnTouchListener(new RetouchTouchListener4(activity));
                    activity.gradeView.listener = new CleanserSizeController(activity);
                    activity.radiusSeekBar.setOnSeekBarChangeListener(new RetouchSeekBarListener(activity));
                    
                    // Each seek bar's listener is attached before setProgress, so that listener is
                    // called for the initial value whenever it differs from the bar's current
                    // progress.
                    activity.radiusSeekBar.setProgress(EditHistory.targetFps);
                    activity.updateRadius(EditHistory.targetFps);
                    activity.offsetSeekBar.setOnSeekBarChangeListener(new RetouchSeekBarListener2(activity));
                    activity.offsetSeekBar.setProgress(EditHistory.counter);
                    
                    // The shared EditHistory and EditorResources instances keep these listeners,
                    // bound to this activity, until something reassigns them.
                    EditHistory.instance.filterCallback = new RetouchSurfaceCallback(activity);
                    EditHistory.instance.glRenderer = new RetouchUndoHandler(activity);
                    EditHistory.instance.listener = new RetouchUiHelper(activity);
                    
                    EditorResources.instance.processor = new RetouchActivityHolder(activity);
                    EditorResources.instance.renderer = new RetouchUiHelper2(activity);
                    
                    activity.cleanserTouchView.setDoubleEventCallback(new RetouchTouchListener(activity));
                }
                break;
            }
            case 7: {
                activity.surfaceView.requestRender();
                break;
            }
            default: {
                RetouchActivity activity = this.activity;
                boolean toolSwitchLocked = RetouchActivity.toolSwitchLocked;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    LoadingDialog4 dialog = activity.exitDialog;
                    // The exit dialog may not have been created, so it is dismissed only when set.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                break;
            }
        }
    }
}
