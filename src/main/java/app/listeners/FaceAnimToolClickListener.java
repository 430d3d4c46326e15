/*
 * Handles the face tool panel. Action 0 restarts face detection. It sets the global re-detect
 * flag, puts the detect view into its detecting state, shows the loading view and hides the tip
 * bar. It then hands the detect bitmap, its center point and the image engine's size to a
 * background task that reports to the activity's detect listener. Any other action shows a
 * reminder through FriendlyReminder and passes it a follow-up task.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;

import com.velnoza.enhancefox.activity.FaceAnimActivity;

import analytics.AnalyticsHelper;
import app.face.task.AppConfig;
import app.face.task.FaceDetector;
import engine.ImageEngine;
import app.reminder.FriendlyReminder;
import screen.ScreenUtils;
import app.util3.ThreadUtil;

/**
 * FaceAnim tool panel entries.
 * action=0 -> re-detect faces; otherwise -> show the reminder.
 */
public final class FaceAnimToolClickListener implements View.OnClickListener {
    public final FaceAnimActivity activity;
    public final int action;
    public FaceAnimToolClickListener(FaceAnimActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                final FaceAnimActivity act = activity;
                // A fast repeated click, or a click while the detect view is still detecting, is
                // ignored, so this button does not start a second detection on top of a running
                // one.
                if (!ScreenUtils.isFastClick() && !act.binding.faceDetectView.detecting) {
                    AnalyticsHelper.logEventWithValue("人脸重新识别_确认", "2.9");
                    AppConfig.instance.redetect = true;
                    act.binding.faceDetectView.startDetecting();
                    // Width and height come from the engine's full bitmap, not from the detect
                    // bitmap, so the task receives the source size alongside the detect image.
                    final int w = ImageEngine.getInstance().getBitmap().getWidth();
                    final int h = ImageEngine.getInstance().getBitmap().getHeight();
                    act.binding.loadingView.setVisibility(View.VISIBLE);
                    act.binding.tipBar.content.setVisibility(View.GONE);
                    final Bitmap bitmap = act.binding.faceDetectView.getDetectBitmap();
                    final Point point = act.binding.faceDetectView.getDetectOnlineCenter();
                    final FaceDetector.Callback listener = act.detectListener;
                    // With no detect listener the screen still switches to loading, but no task is
                    // started.
                    if (listener != null) {
                        ThreadUtil.runInBackground(new app.face.task.FaceAnimTask(bitmap, listener, point, w, h));
                    }
                }
                break;
            }
            default: {
                final FaceAnimActivity act = activity;
                if (!ScreenUtils.isFastClick()) {
                    // Reminder type 8 runs FaceAnimTask kind 1 (the export) as its follow-up.
                    FriendlyReminder.getInstance().showReminder(act, 8, new FaceAnimTask(act, 1));
                }
                break;
            }
        }
    }
}
