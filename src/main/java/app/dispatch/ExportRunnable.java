/*
 * Runs one of two export jobs chosen by type. Type 0 prepares a face-animation video export: it
 * builds a muxer with an optional audio encoder and a video encoder, then waits on a latch while
 * the texture view's queue creates the EGL processor. After that it wakes the encoders, loads
 * source and model data into a native app and hands drawing to exporter.postFrame. Each failure
 * path clears exporter.encoder, finishing it once created, and reports onFrameDrawn(false, 0).
 * Other types finish a cut export and pass its end cause to a consumer.
 */
package app.dispatch;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.Pair;

import androidx.core.util.Consumer;

import com.welnolix.perfectme.bean.FaceInfoAnimBean;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.config.FaceAnimConfig;
import com.weltetec.offrame.player.opticalflow.OpticalFlowObj;
import com.prilaren.jni.AvatarifyJniUtil;
import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.vavcomposition.audio.AudioMixer;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import app.cut.callback.CutExportListener;
import app.export.EndCause;
import app.export.VideoExporter;
import app.util3.FileUtil;
import media.encoder.AudioEncoder;
import media.encoder.BaseEncoder;
import media.encoder.VideoEncoder;
import app.util3.ToastUtil;
import muxer.BaseMuxer;

public final class ExportRunnable implements Runnable {
    /**
     * Selects the job: 0 for the face-animation export setup, any other value for finishing a cut
     * export.
     */
    public final int type;
    /**
     * Arguments arrive untyped and are cast per branch; type 0 uses all five, as exporter, output
     * file, frame callback, face info and source bitmap.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;
    public final Object arg5;

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                FaceAnimExporter exporter = (FaceAnimExporter) this.arg1;
                File outputFile = (File) this.arg2;
                FaceAnimExporter.FrameCallback callback = (FaceAnimExporter.FrameCallback) this.arg3;
                FaceInfoAnimBean faceInfo = (FaceInfoAnimBean) this.arg4;
                Bitmap sourceBitmap = (Bitmap) this.arg5;
                boolean prepared;
                // Two nested labeled blocks take the place of early returns: break setup falls
                // through to prepared = false, while break prepare skips that line with prepared
                // already true.
                prepare:
                {
                    setup:
                    {
                        try {
                            // The output file is prepared before the muxer is built on its
                            // absolute path; a failure here only shows a toast and clears encoder,
                            // since nothing else has been created yet.
                            FileUtil.prepareFile(outputFile);
                            exporter.encoder = new BaseMuxer(outputFile.getAbsolutePath());
                        } catch (Exception e) {
                            ToastUtil.showToastWithDuration("create Muxer failed!", 0);
                            exporter.encoder = null;
                            break setup;
                        }

                        AudioEncoder audioEncoder;
                        VideoEncoder videoEncoder;
                        try {
                            AudioMixer audioMixer = exporter.audioMixer;
                            // An audio encoder is made only when the mixer exists and has at least
                            // one track; otherwise audioSource is set to null.
                            boolean hasAudio = audioMixer != null && audioMixer.getTrackCount() > 0;
                            if (hasAudio) {
                                audioEncoder = new AudioEncoder(exporter.encoder);
                            } else {
                                audioEncoder = null;
                            }

                            // The video encoder is built with the exporter's size, fps truncated
                            // to int and -1, and feeds the same muxer; prepare() runs before the
                            // muxer receives it.
                            videoEncoder = new VideoEncoder(exporter.width, exporter.height, (int) exporter.fps, -1, exporter.encoder);
                            videoEncoder.prepare();
                        } catch (Exception e) {
                            ToastUtil.showToastWithDuration("create video encoder failed", 0);
                            // A failure while setting up the encoders finishes the already-created
                            // muxer with false and clears it.
                            exporter.encoder.finish(false);
                            exporter.encoder = null;
                            break setup;
                        }

                        BaseMuxer muxer = exporter.encoder;
                        muxer.audioSource = audioEncoder;
                        muxer.videoSource = videoEncoder;
                        // The exporter takes the width and height the video encoder reports, so
                        // later drawing uses the encoder's values.
                        exporter.width = videoEncoder.width;
                        exporter.height = videoEncoder.height;
                        // A one-count latch lets this thread wait until DispatchRunnable type 0,
                        // queued on the texture view with the exporter and video encoder, has run.
                        CountDownLatch latch = new CountDownLatch(1);
                        exporter.textureView.queueEvent(new DispatchRunnable(exporter, videoEncoder, latch, 0));

                        try {
                            // An interrupt ends the wait early. Success is then judged only by
                            // whether EGLprocessor was set.
                            latch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (exporter.EGLprocessor != null) {
                            prepared = true;
                            break prepare;
                        }

                        // If EGL setup failed, a toast is shown and the muxer is finished and
                        // cleared before falling through to prepared = false.
                        ToastUtil.showToastWithDuration("create EGLSurface failed", 0);
                        exporter.encoder.finish(false);
                        exporter.encoder = null;
                    }

                    prepared = false;
                }

                if (!prepared) {
                    callback.onFrameDrawn(false, 0L);
                } else {
                    BaseMuxer muxer = exporter.encoder;
                    // The encoders are woken only when the muxer's inner muxer object exists.
                    if (muxer.muxer != null) {
                        // Wake up the encoder threads waiting to start
                        BaseEncoder videoSource = muxer.videoSource;
                        if (videoSource != null) {
                            Object lock = videoSource.outputLock;
                            // drainRequested is set under the encoder's outputLock before notifyAll, so a
                            // waiting encoder thread sees the flag when it wakes.
                            synchronized (lock) {
                                videoSource.drainRequested = true;
                                videoSource.outputLock.notifyAll();
                            }
                        }

                        // The audio encoder is woken the same way, but only when the muxer reports
                        // an audio source.
                        if (muxer.hasAudioSource()) {
                            BaseEncoder audioSource = muxer.audioSource;
                            Object lock = audioSource.outputLock;
                            synchronized (lock) {
                                audioSource.drainRequested = true;
                                audioSource.outputLock.notifyAll();
                            }
                        }
                    }

                    AudioMixer audioMixer = exporter.audioMixer;
                    if (audioMixer != null) {
                        // Rewinds the mixer to position 0 so the audio starts from its beginning.
                        audioMixer.seekTo(0L);
                    }

                    // The face animation values from faceInfo go to the native side together with
                    // the source bitmap.
                    float[] faceAnimInfos = faceInfo.getFaceAnimInfos();
                    Pair pair;
                    // Kept outside the try, so a failure after it was made can still destroy it.
                    long nativeCreateApp = 0L;
                    try {
                        // Native setup runs in three stages, each needing every data file it loads
                        // to be non-null: source data with the bitmap, then the template's video
                        // data, then five model files. A missing piece at any stage leaves pair
                        // null.
                        nativeCreateApp = AvatarifyJniUtil.nativeCreateApp();
                        Log.d("FaceAnimExporter", "#### nativeCreateApp: " + nativeCreateApp);
                        byte[] sourceData1 = FaceAnimConfig.loadModelBytes("3a1555c7444cde3b.dat", false);
                        byte[] sourceData2 = FaceAnimConfig.loadModelBytes("ac0f6c99456e5be7.dat", true);
                        byte[] sourceData3 = FaceAnimConfig.loadModelBytes("4bbf6d065da05b81.dat", true);
                        Log.d("FaceAnimExporter",
                                "prepareDetectFace: 3a1555c7444cde3b.dat" + sourceData1 + "ac0f6c99456e5be7.dat"
                                + sourceData2 + "4bbf6d065da05b81.dat" + sourceData3);
                        if (sourceData1 != null && sourceData2 != null && sourceData3 != null) {
                            AvatarifyJniUtil.nativePrepareSource(nativeCreateApp, sourceBitmap, faceAnimInfos,
                                    sourceData1, sourceData2, sourceData3);
                            Log.d("FaceAnimExporter", "#### nativePrepareSource: " + nativeCreateApp);
                            FaceAnimExporter.ProgressListener progressCallback = exporter.listener;
                            if (progressCallback != null) {
                                // Progress is reported as 0.01 after the source is prepared and as
                                // 0.03 after the models, each only when a listener is set.
                                progressCallback.onProgress(0.01F);
                            }

                            FaceAnim faceAnim = exporter.faceAnim;
                            // The template binary is read from the face animation's template path;
                            // a null result ends setup with pair null.
                            byte[] binFromFullPath = EncryptShaderUtil.instance.getBinFromFullPath(
                                    faceAnim.getTemplateBinPath(), true);
                            if (binFromFullPath != null) {
                                // The returned int is used as the frame count and later stored as
                                // pair.second; findBestFrame equal to 1 is passed as true.
                                int nativePrepareVideoData = AvatarifyJniUtil.nativePrepareVideoData(nativeCreateApp,
                                        binFromFullPath, exporter.faceAnim.findBestFrame == 1);
                                Log.d("FaceAnimExporter",
                                        "#### nativePrepareVideoData: " + nativeCreateApp + " , frameCount: "
                                        + nativePrepareVideoData);
                                byte[] modelData1 = FaceAnimConfig.loadModelBytes("b147cacf74231679.dat", true);
                                byte[] modelData2 = FaceAnimConfig.loadModelBytes("13d91f8a6ef8f5d5.dat", true);
                                byte[] modelData3 = FaceAnimConfig.loadModelBytes("8e6402b451c9a12d.dat", true);
                                byte[] modelData4 = FaceAnimConfig.loadModelBytes("0551788679abe7fa.dat", true);
                                byte[] modelData5 = FaceAnimConfig.loadModelBytes("010cb0c2563ba556.dat", false);
                                Log.d("FaceAnimExporter",
                                        "prepareDetectFace: b147cacf74231679.dat" + modelData1 + "13d91f8a6ef8f5d5.dat"
                                        + modelData2 + "8e6402b451c9a12d.dat" + modelData3 + "0551788679abe7fa.dat"
                                        + modelData4 + "010cb0c2563ba556.dat" + modelData5);
                                if (modelData1 != null && modelData2 != null && modelData3 != null
                                        && modelData4 != null && modelData5 != null) {
                                    AvatarifyJniUtil.nativePrepareModel(nativeCreateApp, modelData1, modelData2,
                                            modelData3, modelData4, modelData5);
                                    Log.d("FaceAnimExporter", "#### nativePrepareModel: " + nativeCreateApp);
                                    FaceAnimExporter.ProgressListener modelProgressCallback = exporter.listener;
                                    if (modelProgressCallback != null) {
                                        modelProgressCallback.onProgress(0.03F);
                                    }

                                    // pair holds the native app handle and the frame count, and it
                                    // is the only success result of this block.
                                    pair = new Pair<>(nativeCreateApp, nativePrepareVideoData);
                                } else {
                                    pair = null;
                                }
                            } else {
                                pair = null;
                            }
                        } else {
                            pair = null;
                        }
                    } catch (OutOfMemoryError e) {
                        e.toString();
                        System.gc();
                        pair = null;
                    } catch (Throwable e) {
                        Log.e("FaceAnimExporter", "prepare native source or model failed", e);
                        pair = null;
                    }

                    if (pair == null) {
                        // The encoders were started and the native app may exist: both end here.
                        exporter.encoder.finish(false);
                        exporter.encoder = null;
                        // nativeDestroyApp is called only when nativeCreateApp had returned a
                        // nonzero handle before the failure.
                        if (nativeCreateApp != 0L) {
                            AvatarifyJniUtil.nativeDestroyApp(nativeCreateApp);
                        }
                        callback.onFrameDrawn(false, 0L);
                    } else {
                        long appHandle = (Long) pair.first;
                        int frameCount = (Integer) pair.second;
                        // Frame timing example: at 30 fps, frameDuration is 1000000 / 30 = 33333
                        // after truncation, and 90 frames give a totalDuration of 2999970.
                        long frameDuration = (long) (1000000.0F / exporter.fps);
                        long totalDuration = (long) frameCount * frameDuration;

                        OpticalFlowObj opticalFlow;
                        try {
                            opticalFlow = new OpticalFlowObj();
                        } catch (Exception e) {
                            // Without an optical flow object the export is reported as failed and
                            // no frames are drawn; the encoders and the native app end here.
                            exporter.encoder.finish(false);
                            exporter.encoder = null;
                            AvatarifyJniUtil.nativeDestroyApp(appHandle);
                            callback.onFrameDrawn(false, 0L);
                            return;
                        }

                        // postFrame starts at time 0 with the source bitmap, optical flow, native
                        // handle and timings, and receives an ExportReleaseAction that carries the
                        // exporter, optical flow, pair and callback.
                        exporter.postFrame(sourceBitmap, opticalFlow, appHandle, frameCount, frameDuration,
                                totalDuration, 0L, new ExportReleaseAction(exporter, opticalFlow, pair, callback));
                    }
                }

                return;
            }
            default: {
                CutExportListener listener = (CutExportListener) this.arg1;
                VideoExporter videoExporter = (VideoExporter) this.arg2;
                EndCause endCause = (EndCause) this.arg3;
                String outputPath = (String) this.arg4;
                Consumer resultConsumer = (Consumer) this.arg5;
                // The exporter may be null; when present, it is released before anything else
                // happens.
                if (videoExporter != null) {
                    videoExporter.release();
                }

                // Clears the activity's stopped flag for every end cause.
                listener.activity.isStopped = false;
                // Only errCode 1000 keeps the output file; for any other code, an existing file at
                // outputPath is deleted before the consumer is told.
                if (endCause.errCode != 1000 && android.support.v4.media.MiscHelpers.fileExists(outputPath)) {
                    (new File(outputPath)).delete();
                }

                // The consumer receives the end cause last, after release and file cleanup.
                resultConsumer.accept(endCause);
                return;
            }
        }
    }

    /**
     * Takes the five arguments first and type last, and stores them as given without checks.
     */
    public ExportRunnable(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, int type) {
        this.type = type;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
    }
}
