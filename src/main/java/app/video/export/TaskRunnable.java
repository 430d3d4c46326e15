/*
 * Runs one of many unrelated jobs chosen by an integer task type, casting the payload to the class
 * that type expects, so a payload of the wrong class throws ClassCastException. Type 0 tears down
 * an exporter's GL and codec resources, several types resize or hide dialog and view parts, 25
 * tears down an export session with its audio track, and 27 runs a whole audio encoding loop for a
 * video exporter. Type 28 rethrows a Throwable wrapped in a RuntimeException, and any type without
 * its own case falls through to a progress notification.
 */
package app.video.export;

import android.content.Intent;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.exoplayer2.i.n_2;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.EhVideoShareActivity;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;
import com.velnoza.enhancefox.bean.album.PhotoCutResult;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.contrast.ContrastView;
import com.velnoza.enhancefox.view.contrast.TutorialContrastView;
import com.velnoza.enhancefox.view.dialogview.AlbumVideoTipsDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryFrameRateDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;
import com.velnoza.enhancefox.view.dialogview.ShareTipsDialogView;
import com.prilaren.prettyo.activity.BeautyEditActivity;

import java.nio.ByteBuffer;

import util.BitmapUtil;
import app.util3.ToastHelper;

import app.export.VideoExporter;

import app.beauty.selfie.SelfieDetectModule;

import app.dialog2.PhotoCutDialog;
import app.dialog2.ScanDialog;
import app.dialog2.ProgressDialogHolder;

import video.edit.ExportFinishListener;
import video.edit.ExportModule;
import video.edit.DetectModule;
import video.edit.EditModule;

import app.render.RenderThread;

import app.detect.video.VideoFrameDecoder;
import app.detect.video.PortraitSegmentVideoDecoder;

import app.beauty2.ImageDrawer;
import app.beauty3.ExportSession;

import audio.AudioPlayer;

import face.FaceLandmarkView;

import app.cache.FrameSampler;

import app.gl2.VideoTextureView2;

import app.dialog.AlbumSelfieTipsDialogView;

import app.enhance.dialog.DeletingImageDialog;

import media.codec.MediaDecoder;

import analytics.AnalyticsHelper;

import app.install.InstallationIdFetcher;

import screen.ScreenUtils;

public final class TaskRunnable implements Runnable {

    /**
     * Picks the switch branch in run(); values 0 to 28 have their own branches and every other
     * value reaches the default branch.
     */
    private final int taskType;
    /**
     * Handed to the chosen branch; its runtime class must match the cast that branch makes.
     */
    private final Object payload;

    /**
     * The payload comes first and the task type second, the reverse of the field order.
     */
    public TaskRunnable(Object payload, int taskType) {

        this.taskType = taskType;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (taskType){
            case 0:
                // Teardown order is compositor, texture, encoder, GL core, then each decoder in
                // list order.
                MediaVideoExporter mediaExporter = (MediaVideoExporter) this.payload;

                // 释放绘制缓存

                if(mediaExporter.compositor != null) {
                    mediaExporter.compositor.release();
                }

                // 释放纹理

                if(mediaExporter.textureId != -1) {
                    // glDeleteTextures acts on the GL context current on the calling thread, so
                    // this branch must run on the thread that owns the exporter's context.
                    GLES20.glDeleteTextures(1, new int[]{mediaExporter.textureId}, 0);
                    // -1 marks "no texture", so a second teardown skips the delete.
                    mediaExporter.textureId = -1;
                }

                // 释放编码器

                if(mediaExporter.encoder != null) {
                    mediaExporter.encoder.release();
                    // Nulled so a repeated teardown does not release the encoder again.
                    mediaExporter.encoder = null;
                }

                //释放gl环境
                if(mediaExporter.glCore != null) {
                    mediaExporter.glCore.release();
                }

                // A null list is skipped; an empty list releases nothing.
                if(mediaExporter.configList != null) {
                    for (MediaDecoder mediaDecoder : mediaExporter.configList) {
                        mediaDecoder.release();
                    }
                }

                return;
            case 1:
                VideoTextureView2 TV = (VideoTextureView2) payload;
                Handler viewHandler = TV.handler;
                // Message 0 is handled on the thread of the view's handler, which must not be null
                // here.
                viewHandler.sendMessage(viewHandler.obtainMessage(0));
                return;
            case 2:
                OneMorePanel panel = (OneMorePanel) payload;
                int top = panel.rlRetouchModule.getTop();
                // Offset in pixels between the module's vertical centre and the line at screen
                // height minus 105dp minus the label's height; height / 2 is integer division.
                // Example: top 900, height 200, screen 2000, 105dp = 315px, label 60 gives 900 +
                // 100 - (2000 - 315 - 60) = -625.
                panel.pendingCountE = top + panel.rlRetouchModule.getHeight() / 2 - (ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(105) - panel.tvMore.getHeight());
                return;
            case 3:
                ContrastView view = (ContrastView) payload;
                // A resource id of 0 is never valid on Android, so resizing waits until both
                // images are set.
                if (view.beforeResId != 0 && view.afterResId != 0) {
                    view.postResize(view.beforeResId, view.afterResId);
                }
                return;
            case 4:
                TutorialContrastView tutorialContrastView = (TutorialContrastView) payload;
                // Redraw is requested only when the sub line view exists.
                if (tutorialContrastView.rlSubLine != null) {
                    tutorialContrastView.invalidate();
                }
                return;
            case 5:
                FaceAnim faceAnim = (FaceAnim) payload;
                // The event name embeds the template's name between a fixed prefix and suffix and
                // is logged with value "2.7".
                ToastHelper.showNetworkToast();
                AnalyticsHelper.logEventWithValue("FA\u6a21\u677f\u9009\u62e9_\u9009\u62e9\u6a21\u677f" + faceAnim.name + "_\u7f51\u7edc\u9519\u8bef", "2.7");
                return;
            // INVISIBLE hides the status view but keeps its layout space, unlike GONE.
            case 6:
                ((ProgressDialogHolder) payload).binding.statusView.setVisibility(View.INVISIBLE);
                return;
            // Moves the scan dialog to state 3.
            case 7:
                ((ScanDialog) payload).setState(3);
                return;
            case 8:
                PhotoCutDialog dialog = ((PhotoCutDialog) payload);
                // Every decode is capped at 800 by 800; bitmap and left come from two separate
                // calls on the same resource.
                dialog.coverBitmap = BitmapUtil.decodeResourceScaled(R.drawable.scan_enhance_before3, 800, 800);
                PhotoCutResult result1;
                PhotoCutResult result2;
                PhotoCutResult result3;
                result1 = new PhotoCutResult();
                result1.bitmap = BitmapUtil.decodeResourceScaled(R.drawable.scan_enhance_before3, 800, 800);
                result1.left = BitmapUtil.decodeResourceScaled(R.drawable.scan_enhance_before3, 800, 800);
                result1.right = BitmapUtil.decodeResourceScaled(R.drawable.scan_enhance_after3, 800, 800);
                dialog.results.add(result1);
                result2 = new PhotoCutResult();
                result2.bitmap = BitmapUtil.decodeResourceScaled(R.drawable.scan_enhance_before1, 800, 800);
                result2.left = BitmapUtil.decodeResourceScaled(R.drawable.scan_enhance_before1, 800, 800);
                result2.right = BitmapUtil.decodeResourceScaled(R.drawable.scan_enhance_after1, 800, 800);
                // Eight fractions between 0 and 1; result1 gets no points array.
                result2.points = new float[]{0.18276973f, 0.20380434f, 0.77938807f, 0.20516305f, 0.7834138f, 0.45471016f, 0.18115942f, 0.45561594f};
                dialog.results.add(result2);
                result3 = new PhotoCutResult();
                result3.bitmap = BitmapUtil.decodeResourceScaled(R.drawable.scan_enhance_before2, 800, 800);
                result3.left = BitmapUtil.decodeResourceScaled(R.drawable.scan_enhance_before2, 800, 800);
                result3.right = BitmapUtil.decodeResourceScaled(R.drawable.scan_enhance_after2, 800, 800);
                result3.points = new float[]{0.2020934f, 0.54574275f, 0.7890499f, 0.54574275f, 0.7890499f, 0.8020833f, 0.19887279f, 0.79891306f};
                dialog.results.add(result3);
                // Set only after all three results are in the list.
                dialog.loaded = true;
                return;
            case 9:
                DeletingImageDialog dialog1 = (DeletingImageDialog) payload;
                // Dismiss and refresh share one try: a failing dismiss skips the refresh, and a
                // listener that is not an n_2 throws ClassCastException, which the catch logs.
                try {
                    dialog1.dismiss();
                    if (dialog1.listener != null) {
                        ((n_2) dialog1.listener).refreshServerTasks();
                    }
                } catch (Exception e) {
                    Log.e("DeletingImageDialog", "dismiss: ", e);
                }
                return;
            case 10:
                AlbumSelfieTipsDialogView p10 = (AlbumSelfieTipsDialogView) payload;
                // GONE removes the view from layout and visible mirrors that.
                p10.rootView.setVisibility(View.GONE);
                p10.visible = false;
                // The analytics event fires only when a callback is set; the callback itself is
                // not invoked here.
                if(p10.callback != null) {
                    AnalyticsHelper.logEventWithValue("\u4eba\u50cf\u7f8e\u989c_\u70b9\u51fbTips_OK\u6309\u94ae","2.8");
                }
                return;
            case 11:
                AlbumVideoTipsDialogView p11 = (AlbumVideoTipsDialogView) payload;
                // Side of each square sample: half of screen width minus 50dp. Example: 1080px
                // wide with 50dp = 150px gives (1080 - 150) / 2 = 465.
                int w = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(50)) / 2;
                if (p11.rightSample1 != null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) p11.rightSample1.getLayoutParams();
                    lp.width = w;
                    lp.height = w;
                    p11.rightSample1.setLayoutParams(lp);
                    p11.rightSample1.requestLayout();
                }
                //right2
                if (p11.rightSample2 != null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) p11.rightSample2.getLayoutParams();
                    lp.width = w;
                    lp.height = w;
                    p11.rightSample2.setLayoutParams(lp);
                    p11.rightSample2.requestLayout();
                }
                //wrong1
                if (p11.mistakeSample1 != null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) p11.mistakeSample1.getLayoutParams();
                    lp.width = w;
                    lp.height = w;
                    p11.mistakeSample1.setLayoutParams(lp);
                    p11.mistakeSample1.requestLayout();
                }
                if (p11.mistakeSample2 != null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) p11.mistakeSample2.getLayoutParams();
                    lp.width = w;
                    lp.height = w;
                    p11.mistakeSample2.setLayoutParams(lp);
                    p11.mistakeSample2.requestLayout();
                }
                // requestLayout only schedules a layout pass, so the logged width of rightSample1
                // may still be its earlier value.
                Log.e("TipsDialogView", "initView: " + w + " " + ScreenUtils.getScreenWidth() + " " + p11.rightSample1.getWidth());
                if (p11.tipsLayout != null) {
                    p11.tipsLayout.requestLayout();
                }
                return;
            case 12:
                QueryFrameRateDialogView p12 = (QueryFrameRateDialogView) payload;
                // The context must be a FrameRateActivity that is neither finishing nor destroyed,
                // otherwise the branch returns without hiding anything.
                FrameRateActivity activity = null;
                if (p12.getContext() instanceof FrameRateActivity) {
                    activity = (FrameRateActivity) p12.getContext();
                }
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                p12.setVisibility(View.GONE);
                // The dialog is detached and the reference cleared only while it still has a
                // parent; a detached dialog stays referenced.
                if (activity.queryDialog.getParent() != null) {
                    activity.binding.container.removeView(activity.queryDialog);
                    activity.queryDialog = null;
                }
                return;
            case 13:
                QueryModelDialogView p13 = (QueryModelDialogView) payload;
                if (p13.cardView != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) p13.cardView.getLayoutParams();
                    layoutParams.width = p13.cardView.getWidth();
                    // Height is width / 0.835 truncated to int, e.g. width 835 gives height 1000;
                    // uses the current measured width, so the card must already be laid out.
                    layoutParams.height = (int) (p13.cardView.getWidth() / 0.835f);
                    p13.cardView.setLayoutParams(layoutParams);
                    p13.cardView.requestLayout();
                }
                return;
            case 14:
                QueryModelVideoDialogView p14 = (QueryModelVideoDialogView) payload;
                // Seeks to the start before starting, so the clip replays from the beginning.
                p14.videoView2.seekTo(0);
                p14.videoView2.start();
                return;
            case 15:
                ShareTipsDialogView p15 = (ShareTipsDialogView) payload;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) p15.shareLayout.getLayoutParams();
                // Height is a third of screen width minus 90dp: 1080px with 90dp = 270px gives
                // (1080 - 270) / 3 = 270.
                layoutParams.height = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(90)) / 3;
                p15.shareLayout.setLayoutParams(layoutParams);
                return;


            case 16:
                ((InstallationIdFetcher) payload).requestId(false);
                return;
            // Closes the beauty edit screen.
            case 17:
                ((BeautyEditActivity) payload).finish();
                return;
            case 18:
                SelfieDetectModule module = (SelfieDetectModule) payload ;
                // The touch intercept on the root view is cleared only when the module reports its
                // activity as available.
                if (!module.isActivityUnavailable()) {
                    module.activity.rootView.setIntercept(false);//解开拦截
                }
                return;

            case 19:
                DetectModule detectModule = (DetectModule) payload ;
                // Each resumable module gets onStateChanged(1) in list order.
                for (EditModule ea: detectModule.activity.resumables) {
                    ea.onStateChanged(1);
                }
                return;
            // Passes false to the owner's updateProgress.
            case 20:
                ((ExportFinishListener) payload).owner.updateProgress(false);
                return;
            case 21:
                ExportModule.ExportTaskImpl task = (ExportModule.ExportTaskImpl) payload;
                // When the owner isGone nothing happens; otherwise the progress dialog closes, the
                // share screen opens with the project id, output uri and result path, and finish()
                // removes the current activity from the back stack.
                if (!task.owner.isGone()) {
                    task.owner.getProgressDialog().dismiss();
                    ExportModule exportModule = task.owner;
                    Intent intent = new Intent(exportModule.activity, EhVideoShareActivity.class);
                    intent.putExtra("curProjectId", exportModule.activity.project.id);
                    intent.putExtra("videoShareUri", exportModule.outputUri);
                    intent.putExtra("videoPath", exportModule.activity.project.resultPath);
                    exportModule.activity.startActivity(intent);
                    exportModule.activity.finish();
                }
                return;
            case 22:
                VideoFrameDecoder videoFrameDecoder = (VideoFrameDecoder) payload;
                // Flag change and notify both happen inside the monitor, as notify requires;
                // notify wakes only one waiting thread.
                synchronized (videoFrameDecoder.lock) {
                    videoFrameDecoder.firstFrame = false;
                    videoFrameDecoder.lock.notify();
                }
                return;
            case 23:
                PortraitSegmentVideoDecoder decoder = (PortraitSegmentVideoDecoder) payload ;
                // Start and end of the range are both the current bean's start time.
                decoder.setRange(decoder.currentBean.getStartTimeUs(), decoder.currentBean.getStartTimeUs());
                decoder.startDecode();
                // prepared becomes true only after startDecode returns.
                decoder.prepared = true;
                return;
            case 24:
                ImageDrawer imageDrawer = (ImageDrawer) payload ;
                // The drawer is released before the render thread is told anything.
                imageDrawer.release();
                RenderThread renderThread = imageDrawer.glThread;
                // Message 2 is sent only when the render thread and its handler both exist.
                if (renderThread != null && renderThread.handler != null) {
                    Handler handler = renderThread.handler;
                    handler.sendMessage(handler.obtainMessage(2));
                }
                return;
            case 25:
                ExportSession exportSession = (ExportSession) payload ;
                // Session teardown order: release7, cancel pending renders, quit the seek thread,
                // stop playback, stop and release the audio track, release the session, then
                // message 2 to the GL thread.
                exportSession.release7();
                exportSession.cancelPendingRenders();
                if (exportSession.seekThread != null) {
                    exportSession.seekThread.quit();
                    exportSession.seekThread = null;
                }
                if (exportSession.audioOutput != null) {
                    exportSession.audioOutput.stopPlayback();

                    AudioPlayer audioOutputTrack = exportSession.audioOutput;
                    AudioTrack track = audioOutputTrack.track;
                    if (track != null ) {
                        try {
                            // AudioTrack.stop throws IllegalStateException on an uninitialized
                            // track; catching it lets release still run.
                            track.stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        audioOutputTrack.track.release();
                        audioOutputTrack.track = null;
                    }

                    // Cleared only after the track is released, so the session no longer refers to
                    // the player.
                    exportSession.audioOutput = null;
                }
                exportSession.release();
                RenderThread glThread3 = exportSession.glThread;
                if (glThread3 != null && glThread3.handler != null) {
                    Handler handler = glThread3.handler;
                    handler.sendMessage(handler.obtainMessage(2));
                }
                return;
            case 26:
                FaceLandmarkView landmarkView = (FaceLandmarkView) payload;
                // Alpha starts at 0 so the fade in begins fully transparent.
                landmarkView.setAlpha(0f);
                landmarkView.startFadeIn();
                return;
            case 27:
                VideoExporter exporter = (VideoExporter) payload;
                try {
                    // With hasAudio false nothing is encoded; only the finally block runs and
                    // marks audio input done.
                    if (exporter.exportParams.hasAudio) {
                        try {
                            // Failure codes: 1004 when reading the input format fails, 1003 when
                            // the encoder cannot be created, configured or started, 1006 for any
                            // other Throwable; each path first sets state to 2 under stateLock,
                            // then calls notifyEnd.
                            exporter.audioFormat = exporter.audioInput.getFormat();
                        } catch (Exception e) {
                            Log.e("GLVideoExporter", "runExport: ", e);
                            synchronized (exporter.stateLock) {
                                exporter.state = 2;
                            }
                            exporter.notifyEnd(1004, "audioInput init error.", e, null);
                            return;
                        }
                        // 音频项目对应的AudioOutput可以获取format信息
                        MediaFormat mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                                exporter.audioFormat.sampleRate,
                                Integer.bitCount(exporter.audioFormat.channelConfig));
                        mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
                                MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, exporter.audioFormat.channelConfig);
                        int bitRate = exporter.exportParams.audioBitRate;
                        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
                        // KEY_PCM_ENCODING is only set from API 24 (N) on.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            mediaFormat.setInteger(MediaFormat.KEY_PCM_ENCODING, exporter.audioFormat.encoding);
                        }
                        // Channel count is the number of set bits in channelConfig, e.g. a mask
                        // with two bits set gives 2.
                        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, Integer.bitCount(exporter.audioFormat.channelConfig));
                        // Maximum input per buffer is 5120 frames: with 4 bytes per frame, 4 *
                        // 1024 * 5 = 20480 bytes.
                        mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, exporter.audioFormat.bytesPerFrame * 1024 * 5);
                        try {
                            exporter.audioEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                        } catch (Exception e) {
                            Log.e("GLVideoExporter", "runExport: ", e);
                            synchronized (exporter.stateLock) {
                                exporter.state = 2;
                            }
                            exporter.audioInput.release();
                            exporter.notifyEnd(1003, "audio mediaCodec create failed.", e, null);
                            return;
                        }
                        try {
                            exporter.audioEncoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                        } catch (Exception e) {
                            Log.e("GLVideoExporter", "runExport: ", e);
                            synchronized (exporter.stateLock) {
                                exporter.state = 2;
                            }
                            exporter.audioInput.release();
                            exporter.notifyEnd(1003, "audio mediaCodec configure failed.", e, null);
                            return;
                        }
                        try {
                            exporter.audioEncoder.start();
                            // Pauses 200 ms after start; an interrupt during the pause is reported
                            // as a start failure.
                            Thread.sleep(200);
                        } catch (Exception e) {
                            Log.e("GLVideoExporter", "runExport: ", e);
                            synchronized (exporter.stateLock) {
                                exporter.state = 2;
                            }
                            exporter.audioInput.release();
                            exporter.notifyEnd(1003, "audio mediaCodec start failed.", e, null);
                            return;
                        }
                        exporter.audioSampleCount = 0;
                        exporter.audioBufferInfo = new MediaCodec.BufferInfo();
                        // Timestamps derive from samples sent so far, pts = count * 1000000 /
                        // sampleRate, so the first is 0.
                        long presentationTimeUs = exporter.audioSampleCount * 1000000L / exporter.audioFormat.sampleRate;
                        // 1. decode and send to encoder
                        while (exporter.state == 1 && presentationTimeUs < exporter.exportParams.durationUs) {
                            // dequeue input codec
                            int inIndex = exporter.audioEncoder.dequeueInputBuffer(1000);
                            // A negative index means no input buffer freed within 1000 µs; the
                            // loop retries at the same timestamp while state stays 1.
                            if (inIndex >= 0) {
                                ByteBuffer encInBuf = exporter.audioEncoder.getInputBuffers()[inIndex];
                                encInBuf.clear();
                                int frameSize = exporter.audioFormat.bytesPerFrame;
                                int sampleRate = exporter.audioFormat.sampleRate;
                                // audioInput读取原始音频数据
                                int[] longLen = new int[]{0};
                                // longLen is a one-element out-parameter; its value after the call
                                // is queued as the byte length of this buffer.
                                exporter.audioInput.readSamples(encInBuf, longLen, presentationTimeUs);
                                exporter.audioEncoder.queueInputBuffer(inIndex, 0, longLen[0], presentationTimeUs, 0);
                                // 通知编码线程
                                synchronized (exporter.audioLock) {
                                    // Sets audioReady and wakes every thread waiting on audioLock
                                    // after each queued buffer.
                                    exporter.audioReady = true;
                                    exporter.audioLock.notifyAll();
                                }

                                // Example: 4096 bytes at 4 bytes per frame adds 1024 samples; at
                                // 44100 Hz pts becomes 1024 * 1000000 / 44100 = 23219 µs. A read
                                // of 0 bytes leaves time unchanged, so the same timestamp is read
                                // again.
                                exporter.audioSampleCount += longLen[0] / frameSize;
                                presentationTimeUs = exporter.audioSampleCount * 1000000L / sampleRate;
                            }
                        }
                        // 插入结束帧，告知编码线程音频已结束
                        while (exporter.state == 1) {
                            // The end-of-stream buffer carries no data and is stamped durationUs;
                            // the loop stops after one buffer is queued or once state leaves 1.
                            int inIndex = exporter.audioEncoder.dequeueInputBuffer(1000);
                            if (inIndex >= 0) {
                                exporter.audioEncoder.queueInputBuffer(inIndex, 0, 0, exporter.exportParams.durationUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                synchronized (exporter.audioLock) {
                                    exporter.audioLock.notifyAll();
                                }
                                break;
                            }
                        }
                        // Normal exit releases the input here; failure paths release it in their
                        // own catch blocks.
                        exporter.audioInput.release();
                    }
                } catch (Throwable e) {
                    Log.e("GLVideoExporter", "runExport: ", e);
                    synchronized (exporter.stateLock) {
                        exporter.state = 2;
                    }
                    exporter.audioInput.release();
                    exporter.notifyEnd(1006, "\u672a\u77e5\u5f02\u5e38", e, null);
                } finally {
                    synchronized (exporter.audioLock) {
                        // Runs on every exit, including early returns and the hasAudio-false case,
                        // so threads waiting for audio input are always woken.
                        exporter.audioInputDone = true;
                        exporter.audioLock.notifyAll();
                    }
                }
                return;
            case 28:
                Throwable throwable = (Throwable) this.payload;
                // Wraps the payload so it surfaces as an unchecked exception on whichever thread
                // runs this task.
                throw new RuntimeException(throwable);
            default:
                // Every type without its own case lands here, so its payload must be a
                // ProgressTask.
                FrameSampler.ProgressTask progressTask = (FrameSampler.ProgressTask) this.payload;
                progressTask.notifyProgress();
        }
    }
}
