/*
 * Mode 0 finishes the activity. Mode 1 lays out the crop strip and starts frame sampling. Any
 * other mode exports the range between cropStart and cropEnd, which CutProgressListener sets, to
 * an MP4 in the transcode directory. The export shows a TranscodeDialog that the activity keeps
 * across runs. It wires ProgressUpdateConsumer and TaskResultConsumer into a CutExportListener,
 * and TaskResultConsumer closes the dialog when the export ends.
 */
package app.cut.callback;

import android.text.TextUtils;
import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.album.ActivityActionRunnable;
import com.velnoza.enhancefox.activity.cut.CutActivity;

import java.io.File;
import java.io.IOException;

import app.cache.FrameSampler;
import app.dialog2.TranscodeDialog;
import app.export.VideoExporter;
import app.listeners.DispatchRunnable;
import app.media.MediaMetadata;
import app.media.MediaType2;
import app.util3.MediaUtil;
import app.util3.ToastUtil;
import analytics.AnalyticsHelper;

import com.prilaren.vavcomposition.export.ExportParams;

import export.input.CutAudioPcmInput;
import export.input.SimpleVideoRender;

import app.config.ExportConfig;

import assets.ShaderAssets;

// Runs one of the cut screen's tasks: closing it, sampling thumbnails, or transcoding the selected range.
public final class CutTaskRunnable implements Runnable {
    public final int mode;
    public final CutActivity activity;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.finish();
                return;
            case 1:
                {
                    CutActivity act = activity;
                    // setupCropRange returns how many thumbnails the strip shows, and sampling
                    // splits the full duration into thumbCount + 2 intervals. For example,
                    // 10,000,000 µs with 8 thumbnails samples one frame every 1,000,000 µs.
                    int thumbCount = act.binding.cropProgressView.setupCropRange(act.videoSource, act, act.cropStart, act.cropEnd);
                    FrameSampler strip = act.extractTask;
                    long durationUs = act.videoSource.durationUs;
                    strip.sampleFrames(0L, durationUs, durationUs / (thumbCount + 2));
                    return;
                }
            default:
                {
                    CutActivity thiz = activity;
                    int i = CutActivity.frameSize;
                    // Nothing is shown or started once the activity is finishing or destroyed, so
                    // no dialog opens on a closing window.
                    if (!thiz.isFinishing() && !thiz.isDestroyed()) {
                        thiz.binding.overlayView.setVisibility(View.INVISIBLE);
                        CutActivity.SourceInfo source = new CutActivity.SourceInfo(thiz.videoPath);
                        long startUs = thiz.cropStart;
                        long endUs = thiz.cropEnd;
                        ActivityActionRunnable listener = new ActivityActionRunnable(thiz, source, 2);
                        // Each run gets a fresh exporter stored on the activity, so outputHolder
                        // always refers to the export currently in progress.
                        thiz.outputHolder = new VideoExporter();
                        // The dialog is built once and reused on later runs. It cannot be
                        // cancelled, so it stays up until the result consumer dismisses it.
                        if (thiz.progressTracker == null) {
                            thiz.progressTracker = new TranscodeDialog(thiz, new ActivityListListener(thiz));
                        }
                        TranscodeDialog bottomLoadingDialog = thiz.progressTracker;
                        bottomLoadingDialog.setCancelable(false);
                        bottomLoadingDialog.show();
                        AnalyticsHelper.logEventWithValue("插帧补帧_导入页_裁剪页_转码弹窗", "4.9");
                        String path = source.path;
                        // Metadata is read from the source path, and its validity and duration
                        // decide below whether the export can start.
                        MediaMetadata mediaMetaData = new MediaMetadata(MediaType2.VIDEO, path, path, 0);
                        String name = new File(source.path).getName();
                        if (name == null) {
                            ToastUtil.showToastWithDuration(thiz.getString(R.string.media_selector_s_resize_failed), 0);
                            bottomLoadingDialog.dismiss();
                            thiz.startPlayer();
                            return;
                        }
                        // A name with an extension keeps its base and ends in mp4: clip.mov
                        // becomes clip.mp4 and a.b.mov becomes a.b.mp4. A name without a dot stays
                        // unchanged.
                        String[] split = name.split("\\.");
                        if (split.length > 1) {
                            name = name.substring(0, name.lastIndexOf('.') + 1) + "mp4";
                        }
                        // Prefixing the current time in milliseconds keeps repeated exports of the
                        // same file apart. The path is also stored on the SourceInfo that the
                        // success runnable holds.
                        String outputPath = MediaUtil.transcodeDir + System.currentTimeMillis() + name;
                        source.label = outputPath;
                        ProgressUpdateConsumer progressConsumer = new ProgressUpdateConsumer(thiz, bottomLoadingDialog);
                        TaskResultConsumer taskConsumer = new TaskResultConsumer(thiz, bottomLoadingDialog, listener, 0);
                        VideoExporter cutVideoTask = thiz.outputHolder;
                        // The export length is the crop span: start 2,000,000 µs and end 7,000,000
                        // µs give 5,000,000 µs.
                        long durationUs = endUs - startUs;
                        if (!thiz.isFinishing() && !thiz.isDestroyed() && !TextUtils.isEmpty(outputPath)) {
                            if (mediaMetaData.isValid() && mediaMetaData.durationUs > 0) {
                                try {
                                    ShaderAssets.copyAssets(outputPath);
                                    float asp = (float) mediaMetaData.getAspect();
                                    // The longer display side, capped by targetHeight when that is
                                    // positive, becomes the long edge, and the aspect gives the
                                    // short edge. For example, 1000x500 (aspect 2) stays 1000x500,
                                    // a 500x1000 source (aspect 0.5) gives width 500 and height
                                    // 1000, and a cap of 800 turns the first into 800x400.
                                    int max = Math.max(mediaMetaData.getDisplayWidth(), mediaMetaData.getDisplayHeight());
                                    int limit = thiz.targetHeight;
                                    if (limit > 0) {
                                        max = Math.min(max, limit);
                                    }
                                    int height;
                                    if (asp > 1.0f) {
                                        height = (int) (max / asp);
                                    } else {
                                        height = max;
                                        max = (int) (max * asp);
                                    }
                                    // Sources that report no positive frame rate are exported at
                                    // 30 fps.
                                    float frameRate = (float) mediaMetaData.frameRate;
                                    if (frameRate <= 0.0f) {
                                        frameRate = 30.0f;
                                    }
                                    boolean hasAudio = mediaMetaData.hasAudio;
                                    ExportConfig config = ExportParams.Defaults.DEFAULT;
                                    // Round both dimensions down to even values before deriving the bitrate
                                    if (max % 2 != 0) {
                                        max--;
                                    }
                                    if (height % 2 != 0) {
                                        height--;
                                    }
                                    // The bitrate is 0.38 × width × height × frame rate, so
                                    // 1000x500 at 30 fps gives 5,700,000.
                                    int bitrate = (int) ((max * 0.38f * height) * frameRate);
                                    ExportParams exportParams = new ExportParams(outputPath, durationUs, max, height, frameRate, bitrate, hasAudio);
                                    // The video input starts reading at the crop start, with
                                    // flipped set before the exporter receives it. The audio input
                                    // starts at the same offset, so the two streams stay aligned.
                                    SimpleVideoRender simpleSource = new SimpleVideoRender(mediaMetaData, startUs, 2, "裁剪页");
                                    simpleSource.flipped = true;
                                    cutVideoTask.setSources(simpleSource, new CutAudioPcmInput(mediaMetaData, startUs));
                                    thiz.outputHolder.startExport(exportParams, new CutExportListener(thiz, progressConsumer, cutVideoTask, outputPath, taskConsumer));
                                    return;
                                } catch (IOException e) {
                                    // If copying the assets fails, the export does not start;
                                    // instead the result consumer is handed to DispatchRunnable
                                    // mode 16 on the UI thread.
                                    thiz.runOnUiThread(new DispatchRunnable(taskConsumer, 16));
                                    return;
                                }
                            }
                            // Invalid metadata or a non-positive duration passes a null cause,
                            // which the result consumer treats as a failure.
                            taskConsumer.accept(null);
                            return;
                        }
                        taskConsumer.accept(null);
                    }
                    return;
                }
        }
    }

    public CutTaskRunnable(CutActivity cutActivity, int mode) {
        this.mode = mode;
        this.activity = cutActivity;
    }
}
