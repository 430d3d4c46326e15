/*
 * Receives sampled video frames and the enhance choice for EnhanceVideoActivity. addItems shows
 * the frames as thumbnails across the clip duration and also adds them to the activity's
 * eventTasks list. onResult either switches to the basic enhance path on devices with less than 5
 * GB of memory or exports the trimmed clip to a file. In the export case, the enhance and denoise
 * flags go to the ExportProgressListener given to the exporter.
 */
package app.listeners;

import android.util.Log;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.prilaren.vavcomposition.export.ExportParams;

import java.io.File;
import java.io.IOException;
import java.util.List;

import export.input.CutAudioPcmInput;
import app.cache.FrameSampler;
import device.CpuLevelDetector;
import app.dialog2.LoadingDialog;
import app.editor.SkinParams;
import app.export.VideoExporter;
import files.FileUtil;
import gl.GlUtil;
import app.media.MediaMetadata;
import app.util3.MediaUtil;
import app.util3.ToastUtil;
import export.input.SimpleVideoRender;

public final class EnhanceVideoListener implements FrameSampler.Callback, EnhanceVideoActivity.ResultCallback {
    public final EnhanceVideoActivity activity;

    public EnhanceVideoListener(EnhanceVideoActivity enhanceVideoActivity) {
        this.activity = enhanceVideoActivity;
    }

    public final void addItems(List list) {
        this.activity.binding.videCropProgressView.updateThumbnails(list, this.activity.mediaInfo.durationUs);
        this.activity.eventTasks.addAll(list);
    }

    public final void onResult(boolean needEnhance, boolean needDenoise) {
        int i = EnhanceVideoActivity.BUTTON_SIZE_DP;
        // Devices with less than 5 GB of memory fall back to the basic enhance path
        if (CpuLevelDetector.getTotalMemoryGb(this.activity) < 5.0f) {
            this.activity.projectVideoEnhance.adjustParam = new SkinParams(false);
            this.activity.useBasicEnhance();
        } else if (this.activity.unusedTask == null) {
            // The dialog is created once and then reused.
            if (this.activity.videoProcessDialog == null) {
                this.activity.videoProcessDialog = new LoadingDialog(this.activity, new EnhanceVideoCloseListener(this.activity));
            }
            this.activity.videoProcessDialog.progress = -1;
            this.activity.videoProcessDialog.show();
            // The result path is the project's folder under projectsDir plus enhance_result.mp4,
            // for example projectsDir/42/enhance_result.mp4 for project id 42.
            String resultPath = MediaUtil.projectsDir + File.separator + this.activity.project.id + File.separator + "enhance_result.mp4";
            try {
                FileUtil.createFile(resultPath);
                this.activity.projectVideoEnhance.resultPath = resultPath;
                int width = ExportParams.align(this.activity.mediaInfo.width);
                int height = ExportParams.align(this.activity.mediaInfo.height);
                // The duration covers only the trimmed range from startTime to endTime.
                long duration = this.activity.endTime - this.activity.startTime;
                MediaMetadata metadata = this.activity.mediaInfo;
                ExportParams params = ExportParams.Factory.build(width, height, resultPath, duration, (float) metadata.frameRate, metadata.bitrate, metadata.hasAudio);
                int maxSize = GlUtil.getMaxTextureSize(false);
                // Neither aligned side may exceed GlUtil's maximum texture size; otherwise the
                // dialog is closed and an error toast is shown.
                if (params.width <= maxSize && params.height <= maxSize) {
                    Log.e("EnhanceVideoActivity", "test: 111444 ");
                    SimpleVideoRender trimInfo = new SimpleVideoRender(this.activity.mediaInfo, this.activity.startTime, 3, "");
                    this.activity.unusedTask = new VideoExporter();
                    this.activity.unusedTask.prepare(trimInfo, new CutAudioPcmInput(this.activity.mediaInfo, this.activity.startTime));
                    this.activity.unusedTask.start(params, new ExportProgressListener(this.activity, needEnhance, needDenoise));
                } else {
                    this.activity.videoProcessDialog.dismiss();
                    ToastUtil.showToastWithDuration("Unknown Error: Video Size Not Supported.", 0);
                }
            } catch (IOException e) {
                this.activity.videoProcessDialog.dismiss();
                ToastUtil.showToastWithDuration("Unknown Error: Create File Failed.", 0);
            }
        }
    }
}
