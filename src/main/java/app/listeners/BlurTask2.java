/*
 * Runs one of four BlurActivity steps, picked by the action code. Action 0 turns blur back on and,
 * unless the touch is held, asks for a blur render at the current intensity. Action 1 stores the
 * blurred result in the project through DataManager, shows it and calls onSaved. Action 2 captures
 * the result. Any other code sizes the editing controls to the image, wires the seek bars and
 * touch callbacks, hides the loading cover and queues BlurSurfaceTask action 3 on the surface
 * view.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;

import app.util3.BlurRenderer;

public final class BlurTask2 implements Runnable
{
    public final BlurActivity activity;

    public final int action;

    public BlurTask2(BlurActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        switch (action)
        {
            case 0:
                BlurActivity activity3 = this.activity;
                // The flag is set before the hold check, so blur is back on even while the compare
                // button is held again.
                activity3.blurEnabled = true;
                // While the touch is held, nothing is rendered and the current frame stays in
                // place.
                if (activity3.touchHeld) {
                    return;
                }
                // With no surface view there is nothing to render to, so the step is dropped
                // rather than retried.
                if (activity3.surfaceView != null) {
                    if (activity3.blurEnabled) {
                        activity3.requestBlurRender(activity3.blurIntensity);
                        return;
                    } else {
                        activity3.surfaceView.requestFrameUpdate(activity3.surfaceTexture);
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                BlurActivity activity = this.activity;
                Project project = activity.project;
                // Blur parameters are read from the activity, so they must be current before the
                // project is updated.
                DataManager.getInstance().updateBlurProject(project, activity.sourceBitmap, activity.resultBitmap, activity.resultBitmap, activity.maskBitmap, activity.blurMode, activity.blurIntensity, activity.smoothValue, activity.blurCenter.x, activity.blurCenter.y);
                // The result is shown only after updateBlurProject returns, and onSaved is called
                // last.
                activity.showResult(activity.resultBitmap);
                activity.onSaved();
                return;
            case 2:
                activity = this.activity;
                // The full-size result goes to BitmapCallback.
                activity.captureBlurResult(new BitmapCallback(activity));
                return;
            default:
                BlurActivity showWaitDialog = this.activity;
                // Both checks guard all the view setup below; on a finishing or destroyed activity
                // this step does nothing.
                if (!showWaitDialog.isFinishing()) {
                    if (!showWaitDialog.isDestroyed()) {
                        int wInt;
                        // tabContent is placed and sized to frameRect so it covers the same area
                        // as the image.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) showWaitDialog.tabContent.getLayoutParams();
                        // For example, a frameRect at 100, 200 that is 600 × 400 gives a start
                        // margin of 100, a top margin of 200, a width of 600 and a height of 400.
                        layoutParams.setMarginStart(showWaitDialog.frameRect.xInt());
                        layoutParams.topMargin = showWaitDialog.frameRect.yInt();
                        layoutParams.width = showWaitDialog.frameRect.wInt();
                        layoutParams.height = showWaitDialog.frameRect.hInt();
                        showWaitDialog.tabContent.setLayoutParams(layoutParams);
                        showWaitDialog.backImageView.setImageBitmap(showWaitDialog.sourceBitmap);
                        showWaitDialog.intensitySeekBar.setProgress(showWaitDialog.intensity);
                        // Each listener is attached after its setProgress call, so the initial
                        // values are set before any listener exists and never reach it.
                        showWaitDialog.intensitySeekBar.setOnSeekBarChangeListener(new BlurSeekListener(showWaitDialog));
                        showWaitDialog.smoothSeekBar.setProgress(showWaitDialog.smoothValue);
                        showWaitDialog.smoothSeekBar.setOnSeekBarChangeListener(new BlurSeekBarListener(showWaitDialog));
                        showWaitDialog.touchPointView.pointListener = new BlurTouchListener(showWaitDialog);
                        showWaitDialog.touchPointView.touchCallback = new BlurGestureListener(showWaitDialog);
                        // The editing UI is set up: the cover shown since onCreate goes.
                        showWaitDialog.topLoading.setVisibility(View.GONE);
                        // The surface task is queued rather than run inside this call, and it is
                        // queued only after the cover is hidden.
                        showWaitDialog.surfaceView.queueEvent(new BlurSurfaceTask(showWaitDialog, 3));
                        // Square params with side 40% of image width: width 1000 gives 400 × 400.
                        new RelativeLayout.LayoutParams(wInt = (int) (showWaitDialog.imageRect.width * 0.4f), wInt).addRule(RelativeLayout.CENTER_IN_PARENT);
                    }
                    return;
                } else {
                    return;
                }
        }
    }
}
