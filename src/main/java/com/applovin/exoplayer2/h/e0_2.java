/*
 * Carries one of several small tasks as a Runnable: an integer selector plus a target and up to
 * three untyped payloads, which run() casts to the types the chosen branch expects. Branch 0
 * forwards a load event to a media-source dispatcher. Branch 1 hands a finished frame-rate export
 * to the share screen. Branch 2 applies a removal result to its panel. Any other selector runs an
 * image-censor check on the calling thread: the bitmap is resized, compressed, posted to a remote
 * service, and the parsed verdict is passed to an optional callback.
 */
package com.applovin.exoplayer2.h;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import analytics.AnalyticsHelper;
import app.signing.Base64Decoder;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateShareActivity;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.BaiduCensorService;
import app.dialog2.LoadingDialog2;
import app.dialog2.LoadingDialog4;
import editor.history.BitmapStep;
import json.JsonHelper;
import json.JsonMap;
import app.click.MaskProcessTask;
import app.dispatch3.TimelineEntry;
import app.util3.BitmapUtil;
import app.util3.ImageUtil;
import webapi.Base64Encoder;
import app.util3.ThreadUtil;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.Objects;

public final class e0_2 implements Runnable {
    /**
     * Picks the branch run() takes, and fixes which concrete types the four Object fields must
     * hold; a mismatch surfaces only as a ClassCastException when the task runs.
     */
    public final int taskType;

    /**
     * Untyped slots cast inside run(): target is the object the branch acts on, and the payloads
     * are its arguments.
     */
    public final Object target, payload1, payload2, payload3;

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                // Hands the listener, the load info and the media data to the dispatcher's static
                // helper a.
                MediaSourceEventListener.EventDispatcher.a((MediaSourceEventListener.EventDispatcher) this.target, (MediaSourceEventListener) this.payload3, (LoadEventInfo) this.payload2, (MediaLoadData) this.payload1);
                return;
            case 1:
                FrameRateActivity frameRateActivity = (FrameRateActivity) this.target;
                LoadingDialog2 loadingDialog = (LoadingDialog2) this.payload3;
                Uri uri = (Uri) this.payload2;
                TimelineEntry timelineEntry = (TimelineEntry) this.payload1;
                int i = FrameRateActivity.sessionCount;
                Objects.requireNonNull(frameRateActivity);
                // The loading dialog goes away before the share screen opens. The intent carries
                // the project id, the share Uri and the file path of the timeline entry's media,
                // and finish() takes the converter screen off the back stack.
                loadingDialog.dismiss();
                Intent intent = new Intent(frameRateActivity, FrameRateShareActivity.class);
                intent.putExtra("curProjectId", frameRateActivity.project.id);
                intent.putExtra("videoShareUri", uri);
                intent.putExtra("videoPath", timelineEntry.media.filePath);
                frameRateActivity.startActivity(intent);
                frameRateActivity.finish();
                return;
            case 2:
                RemovalPanelControl removalPanelControl = (RemovalPanelControl) this.target;
                Bitmap bitmap = (Bitmap) this.payload3;
                BitmapStep step = (BitmapStep) this.payload2;
                Bitmap resultBitmap = (Bitmap) this.payload1;
                PorterDuffXfermode porterDuffXfermode = RemovalPanelControl.DST_OUT_MODE;
                Objects.requireNonNull(removalPanelControl);
                // The panel applies the step: the masks and result bitmaps are swapped in, the step
                // is pushed on its history, the result texture is uploaded and the panel is reset.
                removalPanelControl.applyRemovalResult(bitmap, step, resultBitmap);
                return;
            default:
                BaiduCensorService baiduCensorService = (BaiduCensorService) this.target;
                Bitmap bitmap2 = (Bitmap) this.payload3;
                String str = (String) this.payload2;
                BaiduCensorService.CensorCallback censorCallback = (BaiduCensorService.CensorCallback) this.payload1;
                Objects.requireNonNull(baiduCensorService);
                // Example of the large case: 5000x8000 has a short side of 5000, so the else
                // branch keeps width 4096 and sets height to 4096/5000*8000 = 6553 after
                // truncation, which keeps the aspect ratio.
                int min = Math.min(bitmap2.getWidth(), bitmap2.getHeight());
                Bitmap bitmap3 = bitmap2;
                // scale so that the short side ends up between 128 and 4096
                if (min > 4096) {
                    int width = 4096;
                    int height;
                    if (bitmap3.getWidth() > bitmap3.getHeight()) {
                        width = (int) (4096.0f / ((float) bitmap3.getHeight()) * ((float) bitmap3.getWidth()));
                        height = 4096;
                    } else {
                        height = (int) (4096.0f / ((float) bitmap3.getWidth()) * ((float) bitmap3.getHeight()));
                    }
                    bitmap3 = BitmapUtil.resizeBitmap(bitmap3, width, height);
                } else if (min < 128) {
                    int width2 = 128;
                    int height2;
                    if (bitmap3.getWidth() > bitmap3.getHeight()) {
                        width2 = (int) (128.0f / ((float) bitmap3.getHeight()) * ((float) bitmap3.getWidth()));
                        height2 = 128;
                    } else {
                        height2 = (int) (128.0f / ((float) bitmap3.getWidth()) * ((float) bitmap3.getHeight()));
                    }
                    bitmap3 = BitmapUtil.resizeBitmap(bitmap3, width2, height2);
                }
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // The image is sent as JPEG at quality 50. Its bytes are Base64-encoded,
                    // passed through the two helper codecs and URL-encoded as UTF-8, so they can
                    // go as the image form field next to the service token.
                    bitmap3.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                    String encode = URLEncoder.encode(Base64Encoder.encode(Base64Decoder.decode(Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP))), "UTF-8");
                    // Every analytics event name is prefixed with the caller-supplied feature
                    // label held in str.
                    AnalyticsHelper.logEventWithValue(str + "功能_百度黄图api调用", "5.7");
                    String post = ImageUtil.postForm("https://aip.baidubce.com/rest/2.0/solution/v1/img_censor/v2/user_defined", baiduCensorService.token, "&image=" + encode);
                    Log.e("BaiduService", "imgCensor: " + post);
                    JsonMap parseObject = JsonHelper.parseObject(post);
                    // A reply with no conclusion key, such as an error body, is reported to the
                    // callback as success.
                    if (!parseObject.containsKey("conclusion")) {
                        if (censorCallback != null) {
                            censorCallback.onSuccess();
                        }
                    } else {
                        AnalyticsHelper.logEventWithValue(str + "功能_百度黄图api调用_成功", "5.7");
                        String string = parseObject.getString("conclusion");
                        // Three conclusion values let the image through and a fourth rejects it.
                        // Any other value reaches neither callback, and only the call-success
                        // event is logged.
                        if ("合规".equals(string) || "疑似".equals(string) || "审核失败".equals(string)) {
                            if (censorCallback != null) {
                                censorCallback.onSuccess();
                            }
                        } else if ("不合规".equals(string)) {
                            if (censorCallback != null) {
                                // A non-compliant image is the callback's error (the censor helper runs its block step).
                                censorCallback.onError();
                            }
                            AnalyticsHelper.logEventWithValue(str + "功能_百度黄图api调用_违规", "5.7");
                        }
                    }
                } catch (Exception unused) {
                    AnalyticsHelper.logEventWithValue(str + "功能_百度黄图api调用_失败", "5.7");
                    if (censorCallback != null) {
                        censorCallback.onSuccess();
                    }
                }
                return;
        }
    }

    /**
     * Arguments come in the order target, payload3, payload2, payload1, then the selector, so
     * callers must pass them reversed relative to the field numbering.
     */
    public e0_2(Object target, Object payload3, Object payload2, Object payload1, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.payload3 = payload3;
        this.payload2 = payload2;
        this.payload1 = payload1;
    }
}
