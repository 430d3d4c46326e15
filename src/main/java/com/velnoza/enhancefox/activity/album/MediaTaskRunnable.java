/*
 * Runs one of several actions picked by a type code, casting the target per branch and reading the
 * stored long as a progress value, playback position, countdown, animation clock, seek target or
 * frame time. Types 0 to 2, 4 and 5 update text, a seek bar or animations. Type 3 drains one
 * decoded frame, seeks and flushes a decoder, then releases its latch. Type 6 reports a detected
 * frame. The default type seeks an export player and decodes until the player reaches the target.
 */
package com.velnoza.enhancefox.activity.album;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import app.video.VideoDecoder2;
import video.edit.DetectModule;
import app.dialog.LoadingFinishTimer;
import app.click.FaceAnimExportPanel;
import app.beauty3.ExportSession;
import app.media2.TrackReader;
import app.video.player.VideoDecoder;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;
import com.velnoza.enhancefox.view.dialogview.SavedDialogView;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class MediaTaskRunnable implements Runnable {
    public final int type;
    public final Object target;
    /**
     * Its unit depends on the branch: milliseconds for types 1, 2, 4 and 5, and microseconds for
     * type 3 and the default, where it feeds extractor and decoder seeks.
     */
    public final long time;

    @Override
    public final void run() {
        switch (type) {
            case 0:
                AlbumDetailActivity detailActivity = (AlbumDetailActivity)  target;
                long currentTime = time;
                // The text is only updated while the activity is alive.
                if (!detailActivity.isFinishing() && !detailActivity.isDestroyed()) {
                    // percent = time / (progress * 10000). For example, progress 5 (seconds) and
                    // time 250000 show "5%".
                    detailActivity.getGenerateDialog().setProgressText(""
                            + (int) (currentTime * 1.0F / (detailActivity.progress * 10000.0F)) + "%");
                }
                break;
            case 1:
                FrameRateActivity.PlayCallback liveTask = (FrameRateActivity.PlayCallback)  target;
                long currentPos = time;
                // When trimmed (the preview starts past 0), the position is measured from
                // playbackStart. Example: pos 5000, playbackStart 2000, playbackSpeed 2 give
                // seekbar 6 (the bar counts milliseconds) and formatTime(6).
                if (liveTask.outer.playbackStart > 0) {
                    TextView timeView = liveTask.outer.binding.tvTimePlay;
                    FrameRateActivity frameRateActivity = liveTask.outer;
                    timeView.setText("" + frameRateActivity.formatTime(
                            (long) ((currentPos - frameRateActivity.playbackStart) * frameRateActivity.playbackSpeed / 1000.0F)));
                    frameRateActivity.binding.seekBar.setProgress(
                            (int) ((currentPos - frameRateActivity.playbackStart) * frameRateActivity.playbackSpeed / 1000.0F));
                } else {
                    TextView timeView = liveTask.outer.binding.tvTimePlay;
                    FrameRateActivity frameRateActivity = liveTask.outer;
                    float position = currentPos;
                    timeView.setText("" + frameRateActivity.formatTime(
                            (long) (frameRateActivity.playbackSpeed * position / 1000.0F)));
                    frameRateActivity.binding.seekBar.setProgress((int) (position * frameRateActivity.playbackSpeed / 1000.0F));
                }
                break;
            case 2:
                FaceAnimExportPanel animExportPanel = (FaceAnimExportPanel)  target;
                long timeMs = time;
                // Integer division truncates, so 2500 ms shows as 2 seconds. The formatted string
                // is parsed as HTML before display.
                long seconds = timeMs / 1000L;
                String waitText = animExportPanel.activity.getString(R.string.Please_wait_for_second, "" + seconds);
                animExportPanel.panelBinding.tvTip.setText(Html.fromHtml(waitText));
                break;
            case 3:
                VideoDecoder videoDecoder = (VideoDecoder)  target;
                long time = this.time;
                TrackReader reader = videoDecoder.codecState;
                // A null reader skips straight to the latch countdown, so a waiting thread is
                // still released.
                if (reader != null) {
                    // After this block endOfStream is set, so the one-frame drain runs at most
                    // once until that flag is cleared again.
                    if (!videoDecoder.endOfStream) {
                        if (reader.decoder != null) {
                            // decode one frame without rendering it, retrying while the decoder has no output yet
                            int retries = 0;
                            boolean retry = true;
                            // Up to 100 attempts. Each attempt feeds at most one input sample and
                            // then polls for output, and only INFO_TRY_AGAIN_LATER counts as
                            // another attempt.
                            while (retry && retries < 100) {
                                retry = false;
                                try {
                                    int inputIndex = reader.decoder.dequeueInputBuffer(1000L);
                                    if (inputIndex >= 0) {
                                        ByteBuffer buffer = reader.decoder.getInputBuffers()[inputIndex];
                                        ((Buffer) buffer).clear();
                                        int sampleSize = reader.extractor.readSampleData(buffer, 0);
                                        if (sampleSize < 0) {
                                            // Once the extractor has no more samples, an empty
                                            // buffer flagged end-of-stream is queued so the
                                            // decoder can flush its output.
                                            reader.decoder.queueInputBuffer(inputIndex, 0, 0, 0L,
                                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                        } else {
                                            long sampleTime = reader.extractor.getSampleTime();
                                            reader.decoder.queueInputBuffer(inputIndex, 0, sampleSize, sampleTime, 0);
                                            reader.extractor.advance();
                                        }
                                    }
                                    int outputIndex;
                                    // Other negative codes, such as a format or buffer change, are
                                    // skipped. The loop stops on a real buffer index or on
                                    // INFO_TRY_AGAIN_LATER.
                                    do {
                                        outputIndex = reader.decoder.dequeueOutputBuffer(reader.bufferInfo, 1000L);
                                    } while (outputIndex != MediaCodec.INFO_TRY_AGAIN_LATER && outputIndex < 0);
                                    if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                        retries++;
                                        retry = true;
                                        continue;
                                    }
                                    MediaCodec.BufferInfo bufferInfo = reader.bufferInfo;
                                    // An end-of-stream output moves currentTime to the full
                                    // duration instead of the buffer's timestamp.
                                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                        reader.currentTime = reader.durationUs;
                                    } else {
                                        reader.currentTime = bufferInfo.presentationTimeUs;
                                    }
                                    reader.updateRange();
                                    // The frame is released with render set to false, so it is
                                    // never drawn.
                                    reader.decoder.releaseOutputBuffer(outputIndex, false);
                                    Log.e("===1111===", "decodeVideoNextBufferNoOutput: ");
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        videoDecoder.endOfStream = true;
                    }
                    TrackReader codecState = videoDecoder.codecState;
                    if (codecState.decoder != null) {
                        MediaExtractor mediaExtractor = codecState.extractor;
                        if (mediaExtractor != null) {
                            // Jumps to the sync frame at or before the target. The flush then
                            // drops buffers queued before the seek, and currentTime records the
                            // requested time, not the sync frame's time.
                            mediaExtractor.seekTo(time, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                            Log.e("============", "decodeVideoNextBuffer: extractor seekTo " + time);
                        }
                        MediaCodec mediaCodec = codecState.decoder;
                        if (mediaCodec != null) {
                            try {
                                mediaCodec.flush();
                                Log.e("============", "decodeVideoNextBuffer: decoder flush ");
                            } catch (Exception ignored) {

                            }
                        }
                        codecState.currentTime = time;
                    }
                }
                // Reached on every path through this branch that does not throw.
                videoDecoder.latch.countDown();
                break;
            case 4:
                LoadingFinishTimer finishTimer = (LoadingFinishTimer)  target;
                long currentTime2 = this.time;
                Activity activity = null;
                if (finishTimer.owner.getContext() instanceof Activity) {
                    activity = (Activity) finishTimer.owner.getContext();
                }
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // Time runs from 1500 ms: at 1500 alpha and scale are 1, and at 2000 alpha is
                    // 0 and scale 0.5. Alpha fades over 500 ms and scale over 1000 ms.
                    float scale = 1.0F - (currentTime2 - 1500.0F) / 1000.0F;
                    finishTimer.finishLayout.setAlpha(1.0F - (currentTime2 - 1500.0F) / 500.0F);
                    finishTimer.finishLayout.setScaleX(scale);
                    finishTimer.finishLayout.setScaleY(scale);
                }
                break;
            case 5:
                SavedDialogView.ShowTimer showTimer = (SavedDialogView.ShowTimer)  target;
                long currentTime3 = this.time;
                Activity activity2 = null;
                // Only a ShareActivity context is animated, and only while it is alive.
                if (showTimer.outer.getContext() instanceof ShareActivity) {
                    activity2 = (ShareActivity) showTimer.outer.getContext();
                }
                if (activity2 != null && !activity2.isFinishing() && !activity2.isDestroyed()) {
                    // One value drives alpha and both scales: 0 ms gives 0, 250 ms gives 0.5, and
                    // 500 ms gives 1.
                    float scale2 = currentTime3 / 500.0F;
                    showTimer.view.setAlpha(scale2);
                    showTimer.view.setScaleX(scale2);
                    showTimer.view.setScaleY(scale2);
                }
                break;
            case 6:
                // The face detector's frame listener: the screen is told a face frame (1) is ready.
                DetectModule.ResumeCallback seekTask = (DetectModule.ResumeCallback)  target;
                seekTask.detectModule.activity.onFrameDetected(this.time, 1);
                break;
            default:
                ExportSession exportSession = (ExportSession)  target;
                long seekTime = this.time;
                VideoDecoder2 videoDecoder2 = exportSession.player;
                if (videoDecoder2 != null) {
                    try {
                        // pending is cleared before the seek and set again after the loop.
                        videoDecoder2.pending = false;
                        videoDecoder2.decoder.seekTo(seekTime);
                        int failCount = 150;
                        boolean isProgress = false;
                        // At most 149 iterations, and only while the player is marked finished.
                        // Until a decode succeeds, each miss sleeps 5 ms; once any decode has
                        // succeeded, the loop stops as soon as lastSeekTimeUs reaches the target.
                        while (--failCount > 0 && !videoDecoder2.pending && videoDecoder2.finished) {
                            boolean isSuccess;
                            app.video.VideoDecoder decoder = videoDecoder2.decoder;
                            // The decode runs under the decoder's monitor, so other holders of
                            // that lock cannot decode at the same time.
                            synchronized (decoder) {
                                isSuccess = decoder.decodeFrame(false, seekTime);
                            }
                            isProgress |= isSuccess;
                            if (isProgress) {
                                if (videoDecoder2.decoder.lastSeekTimeUs >= seekTime) {
                                    break;
                                }
                            } else {
                                Thread.sleep(5L);
                            }
                        }
                        videoDecoder2.pending = true;
                        VideoDecoder2.Listener listener = videoDecoder2.listener;
                        if (listener != null) {
                            // The listener gets the requested time, the reached time, the duration
                            // and the range bounds.
                            listener.onProgress(seekTime, videoDecoder2.decoder.lastSeekTimeUs, videoDecoder2.durationUs,
                                    videoDecoder2.rangeStartUs, videoDecoder2.rangeEndUs, true);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The timestamp falls back to 0 without a decoder, and seekPending is cleared
                    // even after an exception so a later seek can proceed.
                    long lastSeekTimeUs = videoDecoder2.decoder != null ? videoDecoder2.decoder.lastSeekTimeUs : 0L;
                    exportSession.setTimestamp(lastSeekTimeUs);
                    exportSession.seekPending = false;
                }
                break;
        }
    }

    /**
     * Argument order is target, time value, then type code.
     */
    public MediaTaskRunnable(Object obj, long j, int i) {
        this.type = i;
        this.target = obj;
        this.time = j;
    }
}
