/*
 * Runs the portrait video export. prepareExport queues a draw on the engine and can reload the
 * source. The detectors report through ExportFinishListener, and finishIfReady waits for face,
 * body and video before going on. startEncoding picks an output size from device memory and CPU
 * tier and copies the portrait caches into timelines. It then starts a VideoExportDrawer, whose
 * task posts completion, failure and progress steps back. updateProgress combines detector and
 * encoding progress into one percent shown in a lazily created dialog. release stops the source
 * decoder and drops the exporter and dialog.
 */
package video.edit;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import app.beauty3.LoadPathCallbackTask;
import app.beauty3.LoadUriCallbackTask;
import app.detect.video.PortraitSegmentVideoDecoder;
import app.dispatch4.PendingTaskRunnable;
import app.enhance.dialog.VideoOffFrameDialog;
import format.DateFormatUtils;
import app.listeners.ActionRunnable2;
import app.portrait.PortraitCache;
import app.render.ExportCallback;
import app.render.MuxerTask;
import app.render.VideoExportDrawer;
import app.util.ScreenUtils;
import app.sort.PoseUtils;
import app.util2.MemoryUtils;
import app.util2.ThreadUtils;
import app.util2.ThrottleUtils;
import app.util2.UriUtils;
import app.util3.MediaUtil;
import app.video.VideoDecoder2;
import app.video.player.TaskRunnable;

import com.applovin.exoplayer2.a.x_2;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.prettyo.detect.video.DetectorManager;
import com.prilaren.prettyo.manager.CpuModelManager;

import java.io.File;

import preview.CallbackAdapter;

public final class ExportModule extends ActivityModule {
    /**
     * When set, startEncoding skips the device checks and fits the output within 1280x720.
     */
    public boolean lowResolution;
    /**
     * Detector totals; a total of zero leaves that detector out of updateProgress.
     */
    public int bodyTotal;

    public int pendingCount = 0;
    public boolean retrying;
    /** The copy of the result saved into the album (shared as videoShareUri). */
    public Uri outputUri;

    public int faceTotal;
    /**
     * Set by finishIfReady before reloading the video; while set, prepareExport also reloads the
     * source.
     */
    public boolean pendingExport;
    public int faceProgress = 0;
    /**
     * One of the three flags finishIfReady waits for, with bodyFinished and faceFinished.
     */
    public boolean videoReady;

    /**
     * processedTime over totalDuration is the encoding share of the progress percent.
     */
    public long totalDuration;
    public VideoOffFrameDialog progressDialog;
    public VideoExportDrawer exporter;
    public long processedTime;
    public boolean faceFinished;
    public int bodyProgress = 0;
    public long lastUpdate;
    public boolean bodyFinished;
    /** True from the encoder's start until the result is saved or the export fails. */
    public boolean exporting;
    /** Set when the encoder could not be set up. */
    public boolean failed;
    /** Percent shown last (updateProgress), and its encoding part (processedTime of totalDuration). */
    public int totalProgress;
    public int encodeProgress;
    /** Whether the portrait segmenter still runs for this export, and its percent while it does. */
    public boolean needSegmentDetect;
    public int segmentProgress;

    /** The portrait export's task: the drawer and the posted steps reach this module and the output path through it. */
    public abstract class ExportTaskImpl extends VideoExportDrawer.ExportTask {
        public final ExportModule owner = ExportModule.this;
        /** Where the export writes its result. */
        public final String captured;

        public ExportTaskImpl(String captured) {
            this.captured = captured;
        }

        /** Drops the module's exporter and this task, so no later callback reaches them. */
        public abstract void clearExporter();
    }

    public ExportModule(VideoEditActivity activity) {
        super(activity);
    }

    /**
     * The layout size is captured before any reload and passed to the queued draw task. The reload
     * runs only while an export is pending.
     */
    public static void prepareExport(ExportModule m) {
        if (m.engine == null || m.isGone()) return;

        Size size = new Size(
                m.activity.videoLayout.getWidth(),
                m.activity.videoLayout.getHeight()
        );

        if (m.pendingExport) {
            CallbackAdapter callback = new CallbackAdapter(m);
            m.loadVideo(m.activity.srcPath, callback);
        }

        m.engine.queueDraw(new TaskRunnable(m, size, 5));
    }

    /**
     * getProgressDialog creates a dialog if none exists, so this may build one just to find it
     * hidden.
     */
    public static void dismissProgress(ExportModule m) {
        if (m.getProgressDialog().isShowing()) {
            m.getProgressDialog().dismiss();
        }
    }

    @Override
    public final void release() {
        VideoExportDrawer drawer = this.exporter;
        if (drawer != null) {
            VideoDecoder2 source = drawer.videoSource;
            if (source != null) {
                // Marking the source finished stops decoding; detaching the task keeps late drawer
                // callbacks from reaching this module.
                source.finished = true;
            }
            this.exporter.task = null;
            this.exporter = null;
        }
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            if (dialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // Dropping the dialog makes getProgressDialog build a new one next time.
            this.progressDialog = null;
        }
    }

    public final void finishIfReady() {
        // All three readiness flags must be set; a single finish callback only records its own
        // flag.
        if (!this.bodyFinished || !this.faceFinished || !this.videoReady) return;
        if (this.isGone()) return;

        // Detaching the callback and clearing the flags before proceeding keeps repeated finish
        // callbacks from starting a second export.
        this.activity.detectModule.callback = null;
        this.bodyFinished = false;
        this.faceFinished = false;
        this.needSegmentDetect = false;
        this.videoReady = false;
        this.pendingExport = false;

        if (this.engine == null) {
            this.startEncoding();
        } else {
            // With an engine, the source is reloaded with pendingExport set, and the x_2 callback
            // continues the export.
            this.pendingExport = true;
            this.loadVideo(
                    this.activity.srcPath,
                    new x_2(this, 25)
            );
        }
    }

    public final VideoOffFrameDialog getProgressDialog() {
        if (this.progressDialog == null) {
            this.progressDialog = new VideoOffFrameDialog(this.activity);
        }
        return this.progressDialog;
    }

    /**
     * Needs an engine. Stops playback, marks a retry and runs ActionRunnable2 500 ms later.
     */
    public final void retryExport() {
        if (this.engine == null) return;

        this.activity.setPlayingState(false);
        this.retrying = true;

        ThreadUtils.postDelayed(
                new ActionRunnable2(this, 0, 4),
                500L
        );
    }

    public final void loadVideo(String srcPath, ExportCallback callback) {
        // Low-codec devices load at half scale.
        float s = CpuModelManager.lowCodecDevice ? 0.5f : 1.0f;

        // Content and file URIs go through the Uri loader and plain paths through the path loader;
        // both run on the engine's draw queue.
        if (UriUtils.isContentOrFileUri(srcPath)) {
            this.engine.queueDraw(
                    new LoadUriCallbackTask(
                            this.engine,
                            BaseApplication.appContext,
                            Uri.parse(srcPath),
                            s,
                            callback
                    )
            );
        } else {
            this.engine.queueDraw(
                    new LoadPathCallbackTask(
                            this.engine,
                            srcPath,
                            s,
                            callback
                    )
            );
        }
    }

    /**
     * Each detector with a positive total adds up to 15 points and takes 15% from the encoding
     * share. For example, with both totals set, a = 0.7. With half the duration processed, face at
     * 50 of 100 and body at 100 of 100, that is 0.35 + 0.075 + 0.15 = 0.575, so 57%. With neither
     * total set, encoding alone fills 100%.
     */
    public final void updateProgress(boolean force) {

        float a;

        // 人脸检测占总进度的15%
        float faceProgress;
        if (this.faceTotal > 0) {
            faceProgress = this.faceProgress * 0.15f / this.faceTotal;
            a = 0.85f;
        } else {
            a = 1.0f;
            faceProgress = 0f;
        }

        // 人体检测占总进度的15%
        float bodyProgress;
        if (this.bodyTotal > 0) {
            bodyProgress = this.bodyProgress * 0.15f / this.bodyTotal;
            a -= 0.15f;
        } else {
            bodyProgress = 0f;
        }

        // 计算最终进度百分比
        int percent = (int) (((float) processedTime
                * a
                / (float) this
                .totalDuration
                + faceProgress
                + bodyProgress
                + 0.0f) * 100f);

        PortraitSegmentVideoDecoder segmenter = DetectorManager.fourthDetector;
        // The segmenter's own percent is read only while this export still needs segment
        // detection.
        if (this.needSegmentDetect && segmenter != null) {
            this.segmentProgress = segmenter.getProgress();
        }
        this.encodeProgress = this.totalDuration > 0 ? (int) (this.processedTime * 100 / this.totalDuration) : 0;
        this.totalProgress = percent;

        // force only controls whether a hidden dialog is shown; the text is updated either way.
        if ((!this.getProgressDialog().isShowing()) && force) {
            this.getProgressDialog().show();
        }
        this.getProgressDialog().setProgressText(DateFormatUtils.formatPercent(percent));
    }

    @SuppressLint("NewApi")
    public final void startEncoding() {
        if ((this.engine == null) || this.isGone()) return;

        // Pending renders are cancelled and filters prepared before the encoder takes over the
        // engine.
        this.engine.cancelPendingRenders();
        this.engine.prepareFilters();

        PortraitCache.clearTimelines();

        try {
            // The live caches are copied into the export timelines. A failure here is printed and
            // the export continues with whatever was copied.
            PortraitCache.landmarkTimeline.putAll(PortraitCache.landmarkCache);
            PortraitCache.maskTimeline.putAll(PortraitCache.maskCache);
            PortraitCache.portraitTimeline.putAll(PortraitCache.portraitCache);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.engine.setPlaybackFlag(true);

        Size videoSize = this
                .engine
                .getVideoSize();

        int w = videoSize.getWidth();
        int h = videoSize.getHeight();
        int targetWidth;
        int targetHeight;

        Size size;

        if (this.lowResolution) {
            size = ScreenUtils.fitSize(w, h, 1280, 720);
        } else {
            targetWidth = 1280;
            targetHeight = 720;

            int totalMem = MemoryUtils.getTotalMemoryMb();
            boolean isHighend = CpuModelManager.isHighCpuLevel();

            boolean isMid;

            if (!isHighend) {
                if (CpuModelManager.cpuLevel == -1) {
                    CpuModelManager.detectCpuLevel();
                }
                // The CPU tier is detected lazily when still unknown (-1); tier 2 counts as mid.
                isMid = CpuModelManager.cpuLevel == 2;
            } else isMid = false;

            boolean isLow = !isHighend && !isMid;

            long allocMem = MemoryUtils.getFreeHeapMb();
            float availMem = MemoryUtils.getAvailableMemoryGb();

            // Memory is high with more than 400 MB free heap and more than 1.6 GB available. It is
            // low unless it is high or there is more than 160 MB heap with more than 0.8 GB
            // available.
            boolean highMem = allocMem > 400L && availMem > 1.6f;
            boolean lowMem = !(highMem || allocMem > 160L && availMem > 0.8f);

            String m = Build.MODEL;
            String s = m == null ? "" : m;

            boolean isSpecial_A7070 = s.equals("SM-A7070");

            // 设定目标分辨
            if (totalMem >= 8 && isHighend) {
                targetWidth = 3840;
                targetHeight = 2160;
            } else {
                targetWidth = 2560;
                targetHeight = 1440;
            }

            if (totalMem < 6 || isLow || lowMem || isSpecial_A7070) {
                targetWidth = 1920;
                targetHeight = 1080;
            }

            if (totalMem < 4) {
                targetWidth = 1280;
                targetHeight = 720;
            }

            size = ScreenUtils.fitSize(w, h, targetWidth, targetHeight);
        }

        StringBuilder builder = new StringBuilder().append(MediaUtil.projectsDir);
        String separator = File.separator;

        // The output path is built from the projects directory, the project id and a fixed file
        // name, joined with the platform separator.
        String outputPath = PoseUtils.appendLongAndBuild(builder.append(separator), this.activity.project.id, separator, "portrait_enhance_result.mp4");

        // exporting and failed are set before the drawer exists, so callbacks see a running
        // export.
        this.exporting = true;
        this.failed = false;
        this.exporter = new VideoExportDrawer(this.engine);
        this.exporter.task = new ExportTaskImpl(outputPath) {
            @Override
            public final void onComplete() {
                // Completion hands the output path to a task posted 500 ms later.
                ThreadUtils.postDelayed(new PendingTaskRunnable(this, outputPath, 7), 500L);
            }

            public final void clearExporter() {
                if (ExportModule.this.exporter != null) {
                    ExportModule.this.exporter.task = null;
                    ExportModule.this.exporter = null;
                }
            }

            @Override
            public final void onFailed() {
                ThreadUtils.postDelayed(new app.dispatch4.TaskRunnable(this, 16), 400L);
            }

            @Override
            public final void onProgress(long time) {
                // at most one progress post per 200 ms
                long currentTimeMillis = System.currentTimeMillis();
                boolean due;
                // The timestamp lives in ThrottleUtils.lastTime, so any other code using that
                // field shares the same 200 ms window.
                if (currentTimeMillis - ThrottleUtils.lastTime < 200L) {
                    due = false;
                } else {
                    ThrottleUtils.lastTime = currentTimeMillis;
                    due = true;
                }
                if (!due) return;
                ThreadUtils.post(new app.click.TaskRunnable(this, time, 3));
            }

            @Override
            public final void onPrepared() {
                ExportModule m = ExportModule.this;
                // Starting needs the exporter, the engine and a ready GL surface; otherwise the
                // prepared call is ignored.
                if (m.exporter == null || m.engine == null || !m.engine.glSurfaceReady)
                    return;

                VideoExportDrawer v = ExportModule.this.exporter;

                ProjectVideoEnhance p = ExportModule.this.activity.projectEnhance;

                long startTime = p.startTime;
                VideoDecoder2 d = v.videoSource;

                if (d != null) {
                    // The decoder is limited to the project's trim range before it starts.
                    d.rangeStartUs = startTime;
                }

                long endTime = p.endTime;
                if (d != null) {
                    d.rangeEndUs = endTime;
                }

                if ((d == null)
                        || (v.muxer == null)
                        || (v.session == null)) {
                    Log.e("VideoExportDrawer", "start: null");
                    return;
                }

                // Rewinds only when the decoder is past the range start.
                if (d.getCurrentTime() > d.rangeStartUs) {
                    d.seekTo(d.rangeStartUs);
                }

                d.params = new VideoDecoder2.Params(false, -1f);

                // notifyAll wakes any thread waiting on the decoder's lock, so decoding resumes
                // with the new params.
                synchronized (d.lock) {
                    d.lock.notifyAll();
                }
            }
        };

        Context context = BaseApplication.appContext;

        int targetWidth2 = size.getWidth();
        int targetHeight2 = size.getHeight();


        MuxerTask task = new MuxerTask(this.exporter, targetWidth2, targetHeight2, context, outputPath);
        // The muxer task is queued only when the drawer has a session; without one, encoding does
        // not start.
        if (this.exporter.session != null) {
            this.exporter.session.queueDraw(task);
        }
    }
}
