/*
 * Prepares a video export session for encoding. It opens a muxer at the session's output path,
 * attaches a surface encoder to it, and makes an EGL window surface on the encoder's input surface
 * current. When the session's template lists shaders, it also builds a filter chain sized to the
 * encoder's output. run only queues the task with TaskRunner, and execute does the work. Every
 * failing step ends the session through finish(0, null) and returns before onReady. On success the
 * muxer's encoders are notified and onReady runs last.
 */
package app.video.export;

import android.opengl.GLES20;

import app.gl.filter2.EglWindowSurface;
import app.gl2.GlFilter;
import app.gl2.TransformFilter;
import app.util3.FileUtil;
import com.velnoza.enhancefox.bean.video.Shader;
import com.velnoza.enhancefox.bean.video.Texture;
import com.velnoza.enhancefox.bean.video.VideoTemplate;
import com.velnoza.enhancefox.filter.GLCore;
import com.velnoza.enhancefox.manager.VideoExportManager;
import media.codec.MuxerWrapper;
import media.codec.SurfaceEncoder;
import task.Callback2;
import task.TaskRunner;
import render.FilterChain;
import gl.BitmapTextureLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Keeps the session to set up and the callback to run after a successful setup; both are fixed at
 * construction.
 */
public final class DecoderInitTask implements Callback2 {
    public final VideoExportSession owner;
    /**
     * May be null, in which case execute returns right after notifying the encoders.
     */
    public final Runnable onReady;

    public DecoderInitTask(VideoExportSession videoExportSession, Runnable onReadyCallback) {
        this.owner = videoExportSession;
        this.onReady = onReadyCallback;
    }

    @Override
    public final void run() {
        // Setup does not happen here: the object is handed to TaskRunner.submit, which is expected
        // to call execute later.
        TaskRunner.submit(this);
    }

    @Override
    public final void execute() {
        MuxerWrapper muxerWrapper;
        List<Shader> list;
        Runnable onReadyCallback = this.onReady;
        VideoExportSession exportTaskHelper = this.owner;
        // A null session throws NullPointerException here, before any muxer is created and without
        // calling finish.
        Objects.requireNonNull(exportTaskHelper);
        // If the muxer cannot be created, execute reports failure through finish and does not call onReady.
        try {
            muxerWrapper = new MuxerWrapper(exportTaskHelper.outputPath);
            // The muxer is published on the session as pendingCancel, and every later step reads
            // it back from there rather than from the local.
            exportTaskHelper.pendingCancel = muxerWrapper;
        } catch (Exception ignored) {
            exportTaskHelper.finish(0, null);
            return;
        }
        int i = 0;
        try {
            // First attempt: the encoder gets the session's bitRate and frameRate, and the last
            // argument is the fixed value 30.
            muxerWrapper.videoEncoder = new SurfaceEncoder(muxerWrapper, exportTaskHelper.bitRate, exportTaskHelper.frameRate, (int) 30.0f);
        } catch (Exception e) {
            // If the first encoder throws, one more attempt passes the session's retryCount and
            // errorCode in those two positions. Only when that also throws is the first exception
            // logged and the session finished with 0.
            try {
                MuxerWrapper muxerWrapper2 = exportTaskHelper.pendingCancel;
                muxerWrapper2.videoEncoder = new SurfaceEncoder(muxerWrapper2, exportTaskHelper.retryCount, exportTaskHelper.errorCode, (int) 30.0f);
            } catch (Exception e2) {
                e.printStackTrace();
                exportTaskHelper.finish(0, null);
                return;
            }
        }
        // Output size is copied from the encoder's width and height, and the filter chain below is
        // sized to these values.
        MuxerWrapper muxerWrapper2 = exportTaskHelper.pendingCancel;
        exportTaskHelper.outputWidth = muxerWrapper2.videoEncoder.width;
        exportTaskHelper.outputHeight = muxerWrapper2.videoEncoder.height;
        try {
            // The window surface must be current before the shader loop, because texture loading
            // and filter creation issue GL calls on the current context.
            exportTaskHelper.glCore = new GLCore(null, 1);
            exportTaskHelper.encoder = new EglWindowSurface(exportTaskHelper.glCore, exportTaskHelper.pendingCancel.videoEncoder.inputSurface);
            exportTaskHelper.encoder.makeCurrent();
            VideoTemplate videoTemplate = exportTaskHelper.template;
            // The chain is built only for a non-null template with a non-null, non-empty shader
            // list; otherwise pipeline is not assigned and setup goes straight to notifyEncoders.
            if (videoTemplate != null && (list = videoTemplate.shaders) != null && list.size() > 0) {
                List<Shader> list2 = exportTaskHelper.template.shaders;
                
                GlFilter filter;
                ArrayList arrayList = new ArrayList();
                for (int i2 = i; i2 < list2.size(); i2++) {
                    Shader shader = list2.get(i2);
                    // In enhance mode each shader becomes a TransformFilter. Face rotation comes
                    // from the template, and angle, centre, scale and offsets are read from the
                    // VideoExportManager singleton once per shader at setup time.
                    if (exportTaskHelper.template.isEnhance) {
                        filter = new TransformFilter(FileUtil.readAssetString("video/shader/" + shader.name), exportTaskHelper.template.shaderMode);
                        ((TransformFilter) filter).faceRotate = exportTaskHelper.template.isFaceRotate;
                        ((TransformFilter) filter).angle = VideoExportManager.getInstance().angle;
                        ((TransformFilter) filter).centerX = VideoExportManager.getInstance().centerXRatio;
                        ((TransformFilter) filter).centerY = VideoExportManager.getInstance().centerYRatio;
                        ((TransformFilter) filter).scale = VideoExportManager.getInstance().scale;
                        ((TransformFilter) filter).translationX = VideoExportManager.getInstance().offsetX;
                        ((TransformFilter) filter).translationY = VideoExportManager.getInstance().offsetY;
                    } else {
                        // Shader source is read from the assets folder video/shader/ followed by
                        // the shader's name, with the template's shaderMode.
                        filter = new GlFilter(FileUtil.readAssetString("video/shader/" + shader.name), exportTaskHelper.template.shaderMode);
                    }
                    // totalTime is in seconds: for example, a durationUs of 7,500,000 gives 7.5.
                    filter.totalTime = ((float) exportTaskHelper.durationUs) / 1000000.0f;
                    for (int i3 = 0; i3 < shader.textures.size(); i3++) {
                        Texture texture = shader.textures.get(i3);
                        // Texture slots depend on the shader's position. In the first shader,
                        // texture i3 uses slot i3 + 1; in later shaders it uses slot i3 + 2, so
                        // first-shader textures 0, 1, 2 map to slots 1, 2, 3 and second-shader
                        // textures 0, 1 map to slots 2, 3. The very first texture is loaded with
                        // GL_TEXTURE0 active and gets only its parameters at slot 1, with no
                        // setExtraTextureId call.
                        if (i2 == 0 && i3 == 0) {
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                            
                            int loadRes = BitmapTextureLoader.load(texture.bitmap, -1, false);
                            exportTaskHelper.progress = loadRes;
                            filter.setTextureParams(texture.p, i3 + 1);
                        } else if (i2 == 0) {
                            
                            int loadRes = BitmapTextureLoader.load(texture.bitmap, -1, false);
                            filter.setExtraTextureId(loadRes, i3 + 1);
                            filter.setTextureParams(texture.p, i3 + 1);
                        } else {
                            
                            int loadRes = BitmapTextureLoader.load(texture.bitmap, -1, false);
                            filter.setExtraTextureId(loadRes, i3 + 2);
                            filter.setTextureParams(texture.p, i3 + 2);
                        }
                    }
                    arrayList.add(filter);
                }
                // Filters are chained in the template's shader order.
                exportTaskHelper.pipeline = new FilterChain(arrayList);
                exportTaskHelper.pipeline.setSize(exportTaskHelper.outputWidth, exportTaskHelper.outputHeight);
            }
            // Reached with or without a filter chain, and only after the GL context and any
            // filters are ready.
            exportTaskHelper.pendingCancel.notifyEncoders();
            if (onReadyCallback == null) {
                return;
            }
        } catch (Exception e3) {
            // An exception from the EGL setup, asset reading, texture loading or notifyEncoders
            // lands here, and the session is finished with 0.
            e3.printStackTrace();
            exportTaskHelper.finish(0, null);
            return;
        }
        // Runs outside the try so a failing callback does not report the export as failed
        onReadyCallback.run();
    }
}
