/*
 * Runs one of four jobs for the video enhance editor, picked by mode. Mode 0 logs analytics, then
 * shows the demo dialog in demo mode, starts server preprocessing when a preview is requested, or
 * otherwise consumes pro cards. Mode 1 saves the video cover, then posts EnhanceVideoRunnable mode
 * 3 to the main thread. Mode 2 shows the progress dialog and the default shows the server-error
 * dialog, each only while the activity is alive.
 */
package app.listeners;

import analytics.AnalyticsHelper;
import app.cache.FrameSampler;
import app.cache.ThumbManager;
import app.dialog2.VideoDemoDialog;
import app.media.MediaType2;
import app.media.MmdManager;
import util.ThreadUtil;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.server.VideoPreServerEngine;

public final class EnhanceVideoTask2 implements Runnable {
    public final int mode;
    public final EnhanceVideoActivity activity;

    public EnhanceVideoTask2(EnhanceVideoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                EnhanceVideoActivity activity = this.activity;
                if (activity.showPreview) {
                    AnalyticsHelper.logEventWithValue("视频增强_编辑页_super_预处理", "3.9");
                } else {
                    // Dividing by 1,000,000 turns the microsecond range into whole seconds, and
                    // the division truncates. For example, a start of 2,000,000 and an end of
                    // 27,000,000 give 25, which falls in the 20-30 bucket. An exact 30 still
                    // counts as 20-30 because the checks use >.
                    long videoLength = (activity.endTime - activity.startTime) / 1000000;
                    AnalyticsHelper.logEventWithValue("视频增强_编辑页_处理视频", "3.7");
                    if (videoLength > 30) {
                        AnalyticsHelper.logEventWithValue("视频增强_编辑页_处理视频时长_super_30_60", "3.9");
                    } else if (videoLength > 20) {
                        AnalyticsHelper.logEventWithValue("视频增强_编辑页_处理视频时长_super_20_30", "3.9");
                    } else if (videoLength > 10) {
                        AnalyticsHelper.logEventWithValue("视频增强_编辑页_处理视频时长_super_10_20", "3.9");
                    } else {
                        AnalyticsHelper.logEventWithValue("视频增强_编辑页_处理视频时长_super_1_10", "3.9");
                    }
                }
                if (activity.isDemoModel) {
                    // The demo dialog is created once and reused on later runs.
                    if (activity.videoDemoDialog == null) {
                        activity.videoDemoDialog = new VideoDemoDialog(activity, new VideoDemoCallback(activity));
                    }
                    activity.videoDemoDialog.show();
                } else {
                    if (activity.showPreview) {
                        activity.showPreProcessingUi();
                        activity.binding.tvStart.setText(R.string.preprocessing);
                        activity.binding.videCropProgressView.lock();
                        activity.getWaitDialog().show();
                        // The current start and end are copied into the enhance project before
                        // preprocessing, so the server works on the range shown on screen.
                        ProjectVideoEnhance projectVideoEnhance = activity.projectVideoEnhance;
                        projectVideoEnhance.startTime = activity.startTime;
                        projectVideoEnhance.endTime = activity.endTime;
                        // The shared engine gets the project and is marked ready before the frame
                        // sampler starts.
                        VideoPreServerEngine videoPreServerEngine = VideoPreServerEngine.VideoPreServerEngineHolder.instance;
                        videoPreServerEngine.project = activity.project;
                        videoPreServerEngine.ready = true;
                        ThumbManager thumbManager = new ThumbManager();
                        thumbManager.initialize(2, activity.mediaInfo.width * activity.mediaInfo.height);
                        FrameSampler frameSampler = thumbManager.newRequest(MmdManager.SingletonHolder.instance.getMetadata(MediaType2.VIDEO, activity.videoPath));
                        // The third argument is the midpoint of the range; for example, 2,000,000
                        // and 27,000,000 give 14,500,000.
                        frameSampler.setTimeRange(activity.startTime, activity.endTime, (activity.startTime + activity.endTime) / 2);
                        frameSampler.start(new EnhanceVideoResultCallback(activity, thumbManager, frameSampler));
                    } else {
                        // An interruption is only printed, and run finishes normally.
                        try {
                            activity.consumeProCards();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            case 1: {
                EnhanceVideoActivity activity = this.activity;
                int w = EnhanceVideoActivity.BUTTON_SIZE_DP;
                activity.saveVideoCover();
                // saveVideoCover is called directly here, so it returns before the main-thread
                // task is posted.
                ThreadUtil.postToMain(new EnhanceVideoRunnable(activity, 3));
                break;
            }
            case 2: {
                EnhanceVideoActivity activity = this.activity;
                int i = EnhanceVideoActivity.BUTTON_SIZE_DP;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getProgressDialog().show();
                }
                break;
            }
            default: {
                EnhanceVideoActivity activity = this.activity;
                int i = EnhanceVideoActivity.BUTTON_SIZE_DP;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getServerErrorDialog().show();
                }
                break;
            }
        }
    }
}
