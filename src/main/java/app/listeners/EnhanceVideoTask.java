/*
 * Runs one EnhanceVideoActivity step per action: set up the crop range and start frame decoding,
 * start a demo, copy detection caches into the project and save its cover, open the video editor,
 * or show the wait and error dialogs. Case 2 posts case 3 to the main thread, so the cover is
 * saved before VideoEditActivity is launched and this activity finishes.
 */
package app.listeners;

import android.content.Intent;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.prilaren.prettyo.activity.video.VideoEditActivity;
import app.dialog2.VideoDemoDialog;
import model.EnhanceModel;
import app.util3.ThreadUtil;
import analytics.AnalyticsHelper;

public final class EnhanceVideoTask implements Runnable {

    public final int action;
    public final EnhanceVideoActivity activity;

    public EnhanceVideoTask(EnhanceVideoActivity activityArg, int actionArg) {
        action = actionArg;
        activity = activityArg;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                EnhanceVideoActivity activity = this.activity;
                // The crop view returns a count that splits the whole duration into equal decode
                // steps. For example, a 10,000,000 µs video and a return value of 20 give a
                // 500,000 µs interval.
                int frameRate = activity.binding.videCropProgressView.setupCropRange(activity.mediaInfo, activity, activity.startTime, activity.endTime);
                activity.decodeTask.decode(0, activity.mediaInfo.durationUs, activity.mediaInfo.durationUs / frameRate);
                break;
            }
            case 1: {
                EnhanceVideoActivity activity = this.activity;
                // Modes 0 and 2 switch straight to the demo result; any other mode opens
                // VideoDemoDialog. Each branch logs two analytics events.
                if (activity.enhanceMode == 0) {
                    activity.useDemoResult();
                    AnalyticsHelper.logEventWithValue("视频增强_导入页_Try_基础", "4.8");
                    AnalyticsHelper.logEventWithValue("视频增强_basicdemo开始", "5.2");
                } else if (activity.enhanceMode == 2) {
                    activity.useDemoResult();
                    AnalyticsHelper.logEventWithValue("视频增强_导入页_Try_人像", "4.8");
                    AnalyticsHelper.logEventWithValue("视频增强_portraitdemo开始", "5.2");
                } else {
                    AnalyticsHelper.logEventWithValue("视频增强_导入页_Try_超级", "4.8");
                    AnalyticsHelper.logEventWithValue("视频增强_superdemo开始", "5.2");
                    // The dialog is created once with a VideoDemoCallback and reused on later
                    // runs.
                    if (activity.videoDemoDialog == null) {
                        activity.videoDemoDialog = new VideoDemoDialog(activity,
                                new VideoDemoCallback(
                                        activity));
                    }
                    activity.videoDemoDialog.show();
                }
                break;
            }
            case 2: {
                EnhanceVideoActivity activity = this.activity;
                // The shared landmark cache replaces the project's faceInfo only when the cache
                // has more entries. The map is cleared first so no stale keys remain.
                if (EnhanceModel.landmarkCache.size() > activity.projectVideoEnhance.faceInfo.size()) {
                    activity.projectVideoEnhance.faceInfo.clear();
                    activity.projectVideoEnhance.faceInfo.putAll(
                            EnhanceModel.landmarkCache);
                }
                // The same rule applies to body masks: maskCache overwrites bodyInfo only when it
                // is larger.
                if (EnhanceModel.maskCache.size() > activity.projectVideoEnhance.bodyInfo.size()) {
                    activity.projectVideoEnhance.bodyInfo.clear();
                    activity.projectVideoEnhance.bodyInfo.putAll(
                            EnhanceModel.maskCache);
                }
                activity.saveVideoCover();
                ThreadUtil.postToMain(new EnhanceVideoTask(activity, 3));
                break;
            }
            case 3: {
                EnhanceVideoActivity activity = this.activity;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Passes the project id and the face and body detection flags, then finishes this
                // activity after starting the editor.
                Intent intent = new Intent(activity,
                        VideoEditActivity.class);
                intent.putExtra("curProjectId", activity.project.id);
                intent.putExtra("hasFace", activity.faceDetected);
                intent.putExtra("hasBody", activity.bodyDetected);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            case 4: {
                EnhanceVideoActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getWaitDialog().show();
                }
                break;
            }
            default: {
                EnhanceVideoActivity activity = this.activity;
                // Any other action swaps the wait dialog for the server error dialog while the
                // activity is alive.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getWaitDialog().dismiss();
                    activity.getServerErrorDialog().show();
                }
                break;
            }
        }
    }
}
