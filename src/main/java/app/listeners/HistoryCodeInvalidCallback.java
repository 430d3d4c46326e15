/*
 * Invalidates every share code listed on the history screen with one server request. execute
 * checks the network, builds a request with the user's id and all codes, serializes it to JSON and
 * posts it. The answer comes back through an anonymous HistoryCodeCallback. On success each code
 * is marked expired and its local history folder is deleted. The history list is then reordered so
 * that expired entries follow the live ones, and a screen update is posted. On error a different
 * runnable is posted. cancel does nothing, so a request that has been sent cannot be withdrawn
 * here.
 */
package app.listeners;

import android.text.TextUtils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.HistoryCodeActivity;
import com.velnoza.enhancefox.bean.share.RequestInvalidCodes;
import com.velnoza.enhancefox.config.ShareCodeConfigUtil;
import com.velnoza.enhancefox.manager.BoardFlagResponseCallback;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.server.HttpClientHelper;
import com.prilaren.utils.JsonUtil;

import java.io.File;

import analytics.AnalyticsHelper;
import app.dispatch2.TaskRunnable;
import app.editor.ShareCode;
import app.util3.FileUtil;
import app.util3.MediaUtil;
import app.util3.NetworkUtil;
import app.util3.ToastUtil;
import listener2.CancellableTask;
import util.ThreadUtil;

/**
 * Callback for invalidating all codes on the History page.
 */
public final class HistoryCodeInvalidCallback implements CancellableTask {
    public final HistoryCodeActivity activity;
    @Override
    public final void execute() {
        // Without a connection only a toast is shown: no analytics event is sent and no request is
        // made.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.showToastResId(R.string.invalid_code_net_error);
            return;
        }
        AnalyticsHelper.logEventWithValue("历史页_相册_云分享_历史_失效", "3.5");
        RequestInvalidCodes body = new RequestInvalidCodes();
        body.userId = UserManager.getInstance().getUserUuid();
        // Codes are added in the same order as the activity's list.
        for (int i = 0; i < activity.shareCodes.size(); i++) {
            ShareCode shareCode = activity.shareCodes.get(i);
            body.codes.add(shareCode.getCode());
        }
        String json = JsonUtil.serialize(body);
        ShareCodeManager.BoardFlagListener listener = new HistoryCodeCallback(this) {
            @Override
            public void onSuccess() {
                int count = 0;
                for (int i = 0; i < activity.shareCodes.size(); i++) {
                    ShareCode shareCode = activity.shareCodes.get(i);
                    shareCode.setExceed(true);
                    // Clean up locally
                    FileUtil.deleteFile(MediaUtil.shareCodeDir + "history" + File.separator +
                            shareCode.getCode() + File.separator);
                    // The project config is saved inside the loop, once after each code is
                    // updated.
                    ShareCodeConfigUtil.saveProject();
                }
                // Performs an in-place stable partition. count points at the next unchecked entry:
                // an expired entry there moves to the end, and a live one advances count. For [A
                // expired, B, C expired] the list becomes [B, C, A], then [B, A, C]. Live B comes
                // first, and expired A and C follow in their original order.
                for (int i = 0; i < activity.historyCodes.size(); i++) {
                    ShareCode shareCode = activity.historyCodes.get(count);
                    if (shareCode.isExceed()) {
                        // Move to the last
                        activity.historyCodes.remove(shareCode);
                        activity.historyCodes.add(shareCode);
                    } else {
                        count++;
                    }
                }
                // Posted through ThreadUtil with code 22, the same code the error path uses, but
                // through a different runnable type.
                ThreadUtil.post(new androidx.core.widget.c_2(this, 22));
            }

            @Override
            public void onError() {
                ThreadUtil.post(new TaskRunnable(this, 22));
            }
        };
        // An empty serialized body goes straight to onError without a network call.
        if (TextUtils.isEmpty(json)) {
            listener.onError();
        } else {
            HttpClientHelper.Holder.instance.post("https://api.example/enhancefox/album/shared/invalid",
                    json, new BoardFlagResponseCallback(listener));
        }
    }

    /** The answer to the invalidation request; the dispatchers it posts to reach the screen through owner. */
    public abstract static class HistoryCodeCallback implements ShareCodeManager.BoardFlagListener {
        public final HistoryCodeInvalidCallback owner;

        public HistoryCodeCallback(HistoryCodeInvalidCallback owner) {
            this.owner = owner;
        }
    }

    public HistoryCodeInvalidCallback(HistoryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void cancel() {
        // No-op
    }
}
