/*
 * Prepares a video export when run. It resets and prepares the exporter, applies the requested
 * size, and creates the muxer for either a content Uri or a file path. It then configures the
 * encoder, with audio only when the mixer's f() is positive, and starts it. Any failure marks the
 * export task failed, schedules a SwitchTask after 400 ms and finishes the encoder with false;
 * success calls onPrepared on the task.
 */
package app.render;

import android.content.Context;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Build;

import com.prilaren.vavcomposition.audio.AudioMixer;

import video.edit.ExportModule;
import muxer2.MuxerWriter;
import app.util2.ThreadUtils;
import app.video.export.SwitchTask;

/**
 * 初始化muxer和encoder，控制startEncoder
 */
public final class MuxerTask implements Runnable {

    public final VideoExportDrawer exporter;
    public final int width, height;
    public final Uri uri;
    public final Context context;
    public final String outputPath;

    public MuxerTask(VideoExportDrawer exporter, int width, int height, Context context, String outputPath) {
        this.exporter = exporter;
        this.width = width;
        this.height = height;
        // The only constructor leaves uri null, so run always takes the file-path branch.
        this.uri = null;
        this.context = context;
        this.outputPath = outputPath;
    }


    @Override
    public final void run() {
        VideoExportDrawer e = exporter;
        int w = width, h = height;
        Uri uri = this.uri;
        Context context = this.context;
        String outputPath = this.outputPath;

        try {
            e.frameReady = false;
            e.prepare();
            // The requested size applies only when the product is positive. A 0 or negative value
            // keeps the exporter's own size; 1280x720 gives 921600 and is used.
            if (w * h > 0) {
                e.outWidth = w;
                e.outHeight = h;
            }
            try {
                if (uri != null) {
                    // The Uri branch needs API 26 (Build.VERSION_CODES.O) and throws on anything
                    // older.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        throw new IllegalArgumentException("SDK version must be greater than 26");
                    }
                    e.muxer = MuxerWriter.create(context, uri);
                } else {
                    // muxer setup
                    MuxerWriter writer = new MuxerWriter();
                    writer.muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    e.muxer = writer;
                }
                // encoder setup
                int width = e.outWidth;
                int height = e.outHeight;
                AudioMixer mixer = e.videoSource.audioMixer;
                boolean audioExists = mixer != null && mixer.f() > 0;
                e.configureEncoder(context, width, height, audioExists);
            } catch (Exception ex) {
                // Marks the task failed and rethrows, so the outer handler still schedules the
                // switch and finishes the encoder.
                if (e.task != null) {
                    ((ExportModule.ExportTaskImpl) e.task).owner.failed = true;
                }
                throw ex;
            }
            // startEncoder sits outside the inner try, so its failures skip the inner handler but
            // still reach the outer one.
            e.startEncoder();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (e.task != null) {
                // flag failed
                ((ExportModule.ExportTaskImpl) e.task).owner.failed = true;

                ThreadUtils.postDelayed(new SwitchTask(((ExportModule.ExportTaskImpl) e.task), 20), 400L);
            }
            // The encoder is finished with false on every failure, with or without a task, and run
            // returns before onPrepared.
            e.finishEncoder(false);
            return;
        }
        if (e.task != null) {
            e.task.onPrepared();
        }
    }
}
