/*
 * Kind 0 receives an EndCause or null and decides how the cut screen leaves its transcode dialog.
 * The default kind receives a base URL string and sends a JSON body asynchronously through a
 * shared OkHttp client. The three untyped fields are cast by kind, so the constructor arguments
 * must match. Kind 0 expects an activity, a dialog and a success runnable, and the other kinds
 * expect a server manager, a JSON object and a URL callback.
 */
package app.cut.callback;

import androidx.core.util.Consumer;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.server.HttpClientHelper;
import com.velnoza.enhancefox.server.ResultCodeCallback;
import com.velnoza.enhancefox.server.ServerManager;

import java.util.Objects;

import ads2.AgentProvider;

import analytics.AnalyticsHelper;

import app.dialog.base.BaseDialog;
import app.dialog2.TranscodeDialog;
import app.export.EndCause;
import app.util3.ToastUtil;

import json.JsonObject;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

// Kind 0 handles the end of the cut screen's transcode; any other kind posts a temp-file cleanup request to the given server.
public final class TaskResultConsumer implements Consumer {
    public final int kind;
    public final Object owner;
    public final Object target;
    public final Object extra;

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                {
                    CutActivity outer = (CutActivity) owner;
                    BaseDialog dialog = (TranscodeDialog) target;
                    Runnable onSuccess = (Runnable) extra;
                    EndCause params = (EndCause) obj;
                    int i = CutActivity.frameSize;
                    Objects.requireNonNull(outer);
                    // A null cause, which CutTaskRunnable passes when the metadata is invalid or
                    // the activity is closing, counts as a failure: it shows a toast, dismisses
                    // the dialog and resumes playback.
                    if (params == null) {
                        ToastUtil.showToastWithDuration(outer.getString(R.string.media_selector_s_resize_failed), 0);
                        dialog.dismiss();
                        outer.startPlayer();
                    } else {
                        int errCode = params.errCode;
                        // Code 1000 dismisses the dialog and runs the success runnable; in
                        // CutTaskRunnable that is ActivityActionRunnable mode 2, which holds the
                        // output path. Code 1001 dismisses the dialog and resumes playback without
                        // a toast. Any other code also logs a failure event and shows a toast.
                        if (errCode == 1000) {
                            dialog.dismiss();
                            onSuccess.run();
                        } else if (errCode == 1001) {
                            dialog.dismiss();
                            outer.startPlayer();
                        } else {
                            AnalyticsHelper.logEventWithValue("插帧补帧_导入页_裁剪页_转码弹窗_失败", "4.9");
                            ToastUtil.showToastWithDuration(outer.getString(R.string.media_selector_s_resize_failed), 0);
                            dialog.dismiss();
                            outer.startPlayer();
                        }
                    }
                    return;
                }
            default:
                {
                    ServerManager thiz = (ServerManager) owner;
                    JsonObject jSONObject = (JsonObject) target;
                    ServerManager.UrlsCallback urlsCallback = (ServerManager.UrlsCallback) extra;
                    String baseUrl = (String) obj;
                    Objects.requireNonNull(thiz);
                    HttpClientHelper helper = HttpClientHelper.HttpClientHolder.instance;
                    String body = jSONObject.toString();
                    // The response is handled by a ResultCodeCallback that wraps the caller's URL
                    // callback.
                    ResultCodeCallback callback = new ResultCodeCallback(urlsCallback);
                    // The endpoint path is appended directly to baseUrl, so the base must already
                    // end with its separator. The request carries auth, OS, client version and
                    // user agent headers alongside the JSON body.
                    Request request = new Request.Builder().url(baseUrl + "clear/tmp/serv")
                            .header("X-Auth-Token", "YOUR_AUTH_TOKEN").header("X-OS", "a")
                            .header("CLIENTVERSION", "6.2.0")
                            .post(RequestBody.create(body, MediaType.parse("application/json;charset=UTF-8")))
                            .addHeader("User-Agent", AgentProvider.getInstance().getUserAgent()).build();
                    // enqueue returns at once and runs the call on OkHttp's dispatcher threads, so
                    // this method does not block on the network.
                    helper.client.newCall(request).enqueue(callback);
                    return;
                }
        }
    }

    public TaskResultConsumer(Object owner, Object target, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.extra = extra;
    }
}
