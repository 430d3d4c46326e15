/*
 * Uploads a local image to a weighted upload host, then commits enhance, colorize, de-scratch or
 * toon tasks, polls their results and cancels them through okhttp3 callbacks. The commit, query
 * and cancel methods need a token first. When the static token (or toonToken) is empty they go
 * through ensureToken or ensureToonToken, which read the server clock, reuse a stored token or
 * request a new one, and then re-run the original call. A reply with resultCode -104 (and -106 for
 * commits) clears the token and takes the same path. Tokens, the upload host map and the
 * ScreenUtils.serverEnabled gate are static, so every instance shares them.
 */
package com.velnoza.enhancefox.server;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.server.request.CommitColorizeTaskRequest;
import com.velnoza.enhancefox.server.request.CommitDeScratchTaskRequest;
import com.velnoza.enhancefox.server.request.CommitTaskRequest;
import com.velnoza.enhancefox.server.request.CommitToonTaskRequest;
import com.velnoza.enhancefox.server.request.GPPurchaseFrontendInfo;
import com.velnoza.enhancefox.server.request.GenTokenRequest;
import com.velnoza.enhancefox.server.request.ResultToonTaskRequest;
import com.velnoza.enhancefox.server.response.CommitResponse;
import com.velnoza.enhancefox.server.response.TaskResult;
import com.velnoza.enhancefox.server.response.TaskResult2;
import com.velnoza.enhancefox.server.response.UploadHostsResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.JsonUtil;
import com.s.Se;

import analytics.EventUtil;
import config.ScreenUtils;
import app.util2.BitmapUtils;
import app.util2.UriUtils;
import json.JsonNull;
import json.JsonObject;
import json.JsonPrimitive;
import storage.FileCopier;
import app.cut.callback.TaskResultConsumer;
import app.util3.CountryUtil;
import util.FileUtil;
import app.util3.LanguageUtil;
import app.util3.MmkvPrefs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class ServerManager {
    /**
     * Written by both commitTask and commitToonTask. Together with lastCommitImage it lets
     * commitTask drop a repeat of the same url.
     */
    public long lastCommitTime;
    public String lastCommitImage;

    /**
     * Shared by all instances. commitTask sends it as Se.et(token), while the query and cancel
     * calls send it unchanged. An empty value makes those methods clear the stored copy and go
     * through ensureToken before retrying.
     */
    public static String token;
    /**
     * Set by resetToken. While it is true, resetToken returns at once and leaves the token and the
     * stored values as they are.
     */
    public static boolean tokenCleared;

    /**
     * Used only by commitToonTask and queryToonResult, and kept apart from token so that each can
     * be cached and cleared on its own.
     */
    public static String toonToken;
    public static boolean toonTokenCleared;

    /**
     * The JVM creates the instance when this holder class is first used, so reading
     * SingletonHolder.instance needs no locking.
     */
    public static final class SingletonHolder {
        public static ServerManager instance = new ServerManager();
    }

    /**
     * A cached pool reuses idle threads and starts a new one whenever none is free, with no upper
     * bound on the thread count.
     */
    private static final java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newCachedThreadPool();

    /** Runs work of the server calls off the calling thread. */
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * On the first call, stores a random UUID with its dashes removed (32 hex characters) under
     * user_id_key; later calls read the same value back. fetchToken and fetchToonToken build their
     * authKey from this id.
     */
    public final String getUserId() {
        String uuid = MmkvPrefs.getString2("user_id_key", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            MmkvPrefs.putString2("user_id_key", uuid);
        }
        return uuid;
    }

    /**
     * Converts the image if needed and picks the remote folder from taskType and mode. It then
     * hands the folder, the file and the callback to ServerConsumer once requestUploadHost
     * resolves a host. With the server disabled it returns without calling uploadCallback at all.
     */
    public final void uploadImage(String imageUrl, int taskType, int mode, final @NonNull UploadCallback uploadCallback) {
        if (!ScreenUtils.serverEnabled) {
            return;
        }

        // An empty or null result means the decode, save or copy failed, or the input path itself
        // was empty.
        final String jpegImgPath = convertToJpeg(imageUrl);
        if (TextUtils.isEmpty(jpegImgPath)) {
            uploadCallback.onError();
            return;
        }

        final File imgFile = new File(jpegImgPath);
        if (!imgFile.exists()) {
            uploadCallback.onError();
            return;
        }

        // Example: taskType 1 with mode 1 goes to upload/tmp/raw/enhancefox. taskType 1 with mode
        // 0, or any type not listed, falls to upload/tmp/zip/enhancefox.
        String remoteDir;
        if (taskType == 2) {
            remoteDir = "upload/tmp/raw/deoldify";
        } else if (taskType == 1 && mode == 1) {
            remoteDir = "upload/tmp/raw/enhancefox";
        } else if (taskType == 3) {
            remoteDir = "upload/tmp/raw/inpaint";
        } else {
            remoteDir = "upload/tmp/zip/enhancefox";
        }

        // The 0 passed here and the host string both go to ServerConsumer, which runs on whatever
        // thread requestUploadHost delivers the host on.
        requestUploadHost(new ServerConsumer(this, remoteDir, imgFile, uploadCallback, 0));
    }

    /**
     * Returns a path ending in .jpg. An empty path, or one already ending in lowercase .jpg, comes
     * back unchanged; otherwise a new temp path is filled and returned, or null on failure. The
     * suffix check is case-sensitive, so photo.JPG goes through the conversion branch.
     */
    public final String convertToJpeg(String imagePath) {
        if (!TextUtils.isEmpty(imagePath) && !imagePath.endsWith(".jpg")) {
            String jpegPath = FileUtil.newTempFilePath() + ".jpg";
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the header and MIME type without allocating pixels, so
            // the returned bitmap is normally null.
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            String outMimeType = options.outMimeType;
            // The MIME check ignores case, so any type containing heif is re-encoded. Example: a
            // .png input is copied unchanged to the new .jpg path and keeps its PNG content.
            if (outMimeType != null && outMimeType.toLowerCase().contains("heif")) {
                // HEIF images are decoded and re-encoded, other formats are copied as they are
                Bitmap decoded;
                // Strings that are content or file URIs are parsed and decoded through the app
                // context; plain filesystem paths are decoded directly.
                if (UriUtils.isContentOrFileUri(imagePath)) {
                    decoded = BitmapUtils.decodeUriUpright(BaseApplication.appContext, Uri.parse(imagePath));
                } else {
                    decoded = BitmapUtils.decodeFileUpright(imagePath);
                }
                if (decoded == null || decoded.isRecycled()) {
                    return null;
                }
                // The decoded bitmap is recycled whichever way the save goes; a failed save falls
                // through to return null.
                if (BitmapUtils.saveBitmap(decoded, jpegPath)) {
                    BitmapUtils.recycleBitmap(decoded);
                    return jpegPath;
                }
                BitmapUtils.recycleBitmap(decoded);
            } else if (FileCopier.copy(imagePath, jpegPath)) {
                return jpegPath;
            }
            return null;
        }
        return imagePath;
    }

    /**
     * Runs onReady as soon as a token is in place, either at once when token is already set or
     * after syncServerTime and fetchToken obtain one. onFail runs through
     * TokenSyncCallback.onError. With the server disabled, neither runnable runs.
     */
    public final void ensureToken(Runnable onReady, Runnable onFail) {
        syncServerTime(new TokenSyncCallback(onReady, onFail));
    }

    /**
     * The callback is built before the server check, but with the server disabled neither runnable
     * runs. A set toonToken runs onReady at once; otherwise the time request goes to
     * TimestampCallback together with the wrapped runnables.
     */
    public final void ensureToonToken(Runnable onReady, Runnable onFail) {
        ToonTokenSyncCallback callback = new ToonTokenSyncCallback(onReady, onFail);
        if (!ScreenUtils.serverEnabled) {
            return;
        }
        if (!TextUtils.isEmpty(toonToken)) {
            callback.onTokenReady();
            return;
        }

        // Same time endpoint as syncServerTime, but the reply is handled by TimestampCallback
        // rather than fetchToken directly.
        HttpClientHelper.HttpClientHolder.instance.get2("https://api.example/", "token/synctime", new TimestampCallback(this, callback));
    }

    /**
     * Builds the request body for taskType 1, 2 or 3, posts it with the token and passes the task
     * key and count to onCommitted. A missing token, or resultCode -104 or -106 in the reply,
     * clears the token and calls this method again with the same arguments once ensureToken
     * succeeds.
     */
    public final void commitTask(String url, String remoteDirUrl, int taskType, int enhanceFaceMode, boolean isSubscriptionSale, boolean isFree, @NonNull CommitCallback commitCallback) {
        if (!ScreenUtils.serverEnabled) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            commitCallback.onError();
            return;
        }
        // Enhance with enhanceFaceMode 0 needs remoteDirUrl, which is sent as request.format.
        if (taskType == 1 && enhanceFaceMode == 0 && TextUtils.isEmpty(remoteDirUrl)) {
            commitCallback.onError();
            return;
        }
        // resetToken also blanks the stored token and sets its time to -1, so fetchToken cannot
        // reuse the cached value. This does not happen if tokenCleared was already set.
        if (TextUtils.isEmpty(token)) {
            resetToken();
            ensureToken(() -> ServerManager.this.commitTask(url, remoteDirUrl, taskType, enhanceFaceMode, isSubscriptionSale, isFree, commitCallback),
                    new Runnable() {
                        @Override
                        public void run() {
                            commitCallback.onError();
                        }
                    });
            return;
        }

        String params = "";
        if (taskType == 1) {
            CommitTaskRequest request = new CommitTaskRequest();
            request.srcImg = url;
            request.format = remoteDirUrl;
            request.pf = 2;
            if (isFree) {
                request.mo = 1805;
            } else {
                request.mo = 4;
            }
            request.srt = enhanceFaceMode;
            request.ftk = MmkvPrefs.getString2("FIREBASE_TOKEN_KEY", null);
            request.locale = LanguageUtil.getLanguageCode();
            request.region = CountryUtil.getSimCountry();
            request.v = 1;

            // 上传订单gp购买状态
            String gpPurchaseInfo = MmkvPrefs.getString2("KEY_GP_PURCHASE_INFO", null);
            if (!TextUtils.isEmpty(gpPurchaseInfo)) {
                // The stored value is deserialized into an ArrayList of GPPurchaseFrontendInfo.
                // With nothing stored, gpd keeps its default.
                request.gpd = JsonUtil.deserialize(gpPurchaseInfo, ArrayList.class, GPPurchaseFrontendInfo.class);
            }
            // trial is 0 for a one-time plan and 1 otherwise, and isFree forces it to 1 just
            // below. Example: a one-time plan with isFree true sends trial 1.
            if (PurchaseManager.isOneTimePlan()) {
                request.trial = 0;
            } else {
                request.trial = 1;
            }

            if (isFree) {
                request.trial = 1;
            }
            // dsct is set only for a subscription sale; otherwise it keeps the request class's
            // default.
            if (isSubscriptionSale) {
                request.dsct = 1;
            }
            params = JsonUtil.serialize(request);
        } else if (taskType == 2) {
            CommitColorizeTaskRequest request = new CommitColorizeTaskRequest();
            request.img = url;
            request.pf = 2;
            request.ftk = MmkvPrefs.getString2("FIREBASE_TOKEN_KEY", null);
            request.locale = LanguageUtil.getLanguageCode();
            // type is 1 for a one-time plan and 2 otherwise; the de-scratch request below uses the
            // same rule.
            if (PurchaseManager.isOneTimePlan()) {
                request.type = 1;
            } else {
                request.type = 2;
            }
            params = JsonUtil.serialize(request);
        } else if (taskType == 3) {
            CommitDeScratchTaskRequest request = new CommitDeScratchTaskRequest();
            request.url = url;
            request.pf = 2;
            request.ftk = MmkvPrefs.getString2("FIREBASE_TOKEN_KEY", null);
            request.locale = LanguageUtil.getLanguageCode();
            if (PurchaseManager.isOneTimePlan()) {
                request.type = 1;
            } else {
                request.type = 2;
            }
            params = JsonUtil.serialize(request);
        }
        // The body for the chosen type goes through Se.e, and the result is posted as the
        // multipart field data.
        final String finalParams = Se.e(params);

        // 同一图片在5毫秒内重复提交时只做统计，不再提交
        if (System.currentTimeMillis() - lastCommitTime < 5 && url.equals(lastCommitImage)) {
            EventUtil.logEventWithValue("重复提交统计", "2.2");
            return;
        }
        // Recorded before posting, so the window is measured from the time of sending, not from
        // the reply. A retry after a token refresh also passes through this check.
        lastCommitImage = url;
        lastCommitTime = System.currentTimeMillis();

        // Endpoint per type: 2 is deoldify and 3 is descratch; every other value, including 1,
        // uses the enhance endpoint.
        String taskName;
        if (taskType == 2) {
            taskName = "deoldify/adeoldify2";
        } else if (taskType == 3) {
            taskName = "descratch/descratch";
        } else {
            taskName = "enhancefox/aenhance2";
        }
        HttpClientHelper.HttpClientHolder.instance.postMultipart("https://api.example/", taskName, "data",
                finalParams, Se.et(token), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        commitCallback.onError();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Unsuccessful replies are closed here because their body is never read.
                        // On the success path, string() reads the body and closes it.
                        if (!response.isSuccessful()) {
                            response.close();
                            commitCallback.onError();
                            return;
                        }

                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.has("resultCode")) {
                                    int resultCode = jsonObject.getInt("resultCode");
                                    // Success needs resultCode 100 and a data string that
                                    // deserializes to a CommitResponse with a non-empty key.
                                    // Inside a non-null body, any other shape outside the
                                    // -104/-106 branch reaches onError below, as do parse errors.
                                    if (resultCode == 100) {
                                        if (jsonObject.has("data")) {
                                            String data = jsonObject.getString("data");
                                            if (!TextUtils.isEmpty(data)) {
                                                CommitResponse commitResponse = JsonUtil.deserialize(data, CommitResponse.class);
                                                if (commitResponse != null && !TextUtils.isEmpty(commitResponse.key)) {
                                                    commitCallback.onCommitted(commitResponse.key, commitResponse.getTaskCount());
                                                    return;
                                                }
                                            }
                                        }
                                    } else if (resultCode == -104 || resultCode == -106) {
                                        resetToken();
                                        ensureToken(() -> ServerManager.this.commitTask(url, remoteDirUrl, taskType, enhanceFaceMode, isSubscriptionSale, isFree, commitCallback),
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        commitCallback.onError();
                                                    }
                                                });
                                        return;
                                    }
                                }
                                commitCallback.onError();
                            } catch (Exception e) {
                                e.printStackTrace();
                                commitCallback.onError();
                            }
                        }
                    }
                });
    }

    /**
     * Posts a toon job with toonToken and reports the taskId found inside data. It does not read
     * ScreenUtils.serverEnabled. An empty toonToken goes straight to ensureToonToken without
     * resetToonToken.
     */
    public final void commitToonTask(String jpegImgPath, int toonType, final @NonNull ToonCommitCallback commitCallback) {
        if (TextUtils.isEmpty(jpegImgPath)) {
            commitCallback.onError();
            return;
        }
        if (TextUtils.isEmpty(toonToken)) {
            ensureToonToken(() -> commitToonTask(jpegImgPath, toonType, commitCallback),
                    commitCallback::onError);
            return;
        }

        // Computed once per attempt; a retry after a refresh builds it again from the new
        // toonToken.
        String authToken = Se.et(toonToken);
        CommitToonTaskRequest request = new CommitToonTaskRequest();
        request.img = jpegImgPath;
        request.tt = toonType;
        request.pf = 2;
        request.appId = "YOUR_APP_ID";
        // Country code of the current configuration locale, such as US, rather than the language
        // code that commitTask sends.
        request.locale = BaseApplication.appContext.getResources().getConfiguration().locale.getCountry();
        String params = JsonUtil.serialize(request);

        // These are the same fields commitTask reads. Example: a toon commit followed within 5 ms
        // by commitTask with the same path makes that commit return without posting.
        lastCommitImage = jpegImgPath;
        lastCommitTime = System.currentTimeMillis();

        final String finalParams = Se.e(params);

        HttpClientHelper.HttpClientHolder.instance.postMultipart("https://api.example/", "toonme/asubmit", "data",
                finalParams, authToken, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        commitCallback.onError();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (!response.isSuccessful()) {
                            response.close();
                            commitCallback.onError();
                            return;
                        }
                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.has("resultCode")) {
                                    int resultCode = jsonObject.getInt("resultCode");
                                    if (resultCode == 100) {
                                        if (jsonObject.has("data")) {
                                            String data = jsonObject.getString("data");
                                            if (!TextUtils.isEmpty(data)) {
                                                // data is itself a JSON string, so it is parsed a
                                                // second time to reach taskId.
                                                JSONObject dataJsonObject = new JSONObject(data);
                                                if (dataJsonObject.has("taskId")) {
                                                    String taskId = dataJsonObject.getString("taskId");
                                                    if (!TextUtils.isEmpty(taskId)) {
                                                        commitCallback.onTaskCommitted(taskId);
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    } else if (resultCode == -104 || resultCode == -106) {
                                        resetToonToken();
                                        ensureToonToken(() -> commitToonTask(jpegImgPath, toonType, commitCallback),
                                                commitCallback::onError);
                                        return;
                                    }
                                }
                                commitCallback.onError();
                            } catch (Exception e) {
                                e.printStackTrace();
                                commitCallback.onError();
                            }
                        }
                    }
                });
    }

    /**
     * Polls one or more tasks at once. taskType 3 uses the de-scratch endpoint and every other
     * type the deoldify one. Keys are joined with commas, so [a, b] becomes a,b, and are sent as
     * the field key together with the unaltered token.
     */
    public final void queryResult(final List<String> taskNames, int taskType, final @NonNull ResultCallback resultCallback) {
        if (!ScreenUtils.serverEnabled) {
            return;
        }
        if (taskNames == null || taskNames.isEmpty()) {
            resultCallback.onError();
            return;
        }

        if (TextUtils.isEmpty(token)) {
            resetToken();
            ensureToken(() -> queryResult(taskNames, taskType, resultCallback),
                    resultCallback::onError);
            return;
        }

        StringBuilder keysBuilder = new StringBuilder();
        for (int i = 0; i < taskNames.size(); i++) {
            String taskName = taskNames.get(i);
            keysBuilder.append(taskName);
            if (i < taskNames.size() - 1) {
                keysBuilder.append(",");
            }
        }

        String taskResultName;
        if (taskType == 3) {
            taskResultName = "descratch/result";
        } else {
            taskResultName = "deoldify/result";
        }

        HttpClientHelper.HttpClientHolder.instance.postMultipart("https://api.example/", taskResultName, "key",
                keysBuilder.toString(), token, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        resultCallback.onError();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            response.close();
                            resultCallback.onError();
                            return;
                        }

                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.has("resultCode")) {
                                    int resultCode = jsonObject.getInt("resultCode");
                                    if (resultCode == 100) {
                                        if (jsonObject.has("data")) {
                                            String data = jsonObject.getString("data");
                                            if (!TextUtils.isEmpty(data)) {
                                                // The data object is read as a map from String to
                                                // TaskResult and handed over whole; no entry is
                                                // checked here.
                                                Map<String, TaskResult> taskResults = JsonUtil.readValue(data, Map.class, String.class, TaskResult.class);
                                                resultCallback.onResult(taskResults);
                                                return;
                                            }
                                        }
                                    } else if (resultCode == -104) {
                                        resetToken();
                                        ensureToken(() -> queryResult(taskNames, taskType, resultCallback),
                                                resultCallback::onError);
                                        return;
                                    }
                                }
                                resultCallback.onError();
                            } catch (Exception e) {
                                e.printStackTrace();
                                resultCallback.onError();
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as queryResult, against enhancefox/multiResult: values are read as TaskResult2 and
     * there is no choice of task type.
     */
    public final void queryMultiResult(final List<String> taskNames, final @NonNull MultiResultCallback resultCallback) {
        if (!ScreenUtils.serverEnabled) {
            return;
        }
        if (taskNames == null || taskNames.isEmpty()) {
            resultCallback.onError();
            return;
        }

        if (TextUtils.isEmpty(token)) {
            resetToken();
            ensureToken(() -> queryMultiResult(taskNames, resultCallback),
                    resultCallback::onError);
            return;
        }

        StringBuilder keysBuilder = new StringBuilder();
        for (int i = 0; i < taskNames.size(); i++) {
            String taskName = taskNames.get(i);
            keysBuilder.append(taskName);
            if (i < taskNames.size() - 1) {
                keysBuilder.append(",");
            }
        }

        // Keys travel as plain comma-separated text under the field key, not through Se.e.
        HttpClientHelper.HttpClientHolder.instance.postMultipart("https://api.example/", "enhancefox/multiResult", "key",
                keysBuilder.toString(), token, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        resultCallback.onError();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            response.close();
                            resultCallback.onError();
                            return;
                        }

                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.has("resultCode")) {
                                    int resultCode = jsonObject.getInt("resultCode");
                                    if (resultCode == 100) {
                                        if (jsonObject.has("data")) {
                                            String data = jsonObject.getString("data");
                                            if (!TextUtils.isEmpty(data)) {
                                                Map<String, TaskResult2> taskResults = JsonUtil.readValue(data, Map.class, String.class, TaskResult2.class);
                                                resultCallback.onResult(taskResults);
                                                return;
                                            }
                                        }
                                    } else if (resultCode == -104) {
                                        resetToken();
                                        ensureToken(() -> queryMultiResult(taskNames, resultCallback),
                                                resultCallback::onError);
                                        return;
                                    }
                                }
                                resultCallback.onError();
                            } catch (Exception e) {
                                e.printStackTrace();
                                resultCallback.onError();
                            }
                        }
                    }
                });
    }

    /**
     * Polls toon tasks with toonToken. The ids are comma-joined into request.taskIds and the body
     * goes through Se.e as the field data. Unlike queryResult, it never reads
     * ScreenUtils.serverEnabled.
     */
    public final void queryToonResult(final List<String> taskIds, final @NonNull MultiResultCallback resultCallback) {
        if (taskIds == null || taskIds.isEmpty()) {
            resultCallback.onError();
            return;
        }
        if (TextUtils.isEmpty(toonToken)) {
            resetToonToken();
            ensureToonToken(() -> queryToonResult(taskIds, resultCallback),
                    resultCallback::onError);
            return;
        }

        StringBuilder keysBuilder = new StringBuilder();
        for (int i = 0; i < taskIds.size(); i++) {
            String taskName = taskIds.get(i);
            keysBuilder.append(taskName);
            if (i < taskIds.size() - 1) {
                keysBuilder.append(",");
            }
        }

        // toonToken is non-empty at this point because the check above returned otherwise.
        String authToken = Se.et(toonToken);
        ResultToonTaskRequest request = new ResultToonTaskRequest();
        request.taskIds = keysBuilder.toString();
        request.platform = 2;
        request.vipType = 0;
        String params = JsonUtil.serialize(request);
        final String finalParams = Se.e(params);
        HttpClientHelper.HttpClientHolder.instance.postMultipart("https://api.example/", "toonme/multiResult", "data",
                finalParams, authToken, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        resultCallback.onError();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (!response.isSuccessful()) {
                            response.close();
                            resultCallback.onError();
                            return;
                        }

                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.has("resultCode")) {
                                    int resultCode = jsonObject.getInt("resultCode");
                                    if (resultCode == 100) {
                                        if (jsonObject.has("data")) {
                                            // data is a JSON string; the parsed object replaces
                                            // jsonObject so that the results lookup reads the
                                            // inner level.
                                            jsonObject = new JSONObject(jsonObject.getString("data"));
                                            if (jsonObject.has("results")) {
                                                String results = jsonObject.getString("results");
                                                if (!TextUtils.isEmpty(results)) {
                                                    Map<String, TaskResult2> taskResults = JsonUtil.readValue(results, Map.class, String.class, TaskResult2.class);
                                                    resultCallback.onResult(taskResults);
                                                    return;
                                                }
                                            }
                                        }
                                    } else if (resultCode == -104) {
                                        resetToonToken();
                                        ensureToonToken(() -> queryToonResult(taskIds, resultCallback),
                                                resultCallback::onError);
                                        return;
                                    }
                                }
                                resultCallback.onError();
                            } catch (Exception e) {
                                e.printStackTrace();
                                resultCallback.onError();
                            }
                        }
                    }
                });
    }

    /**
     * Cancels one task by key on the endpoint for its type: 2 is deoldify, 3 is descratch,
     * anything else is enhance. resultCode 100 alone counts as success and no data is read.
     */
    public final void cancelTask(final String taskName, int taskType, final @NonNull CancelCallback cancelCallback) {
        if (!ScreenUtils.serverEnabled) {
            return;
        }
        if (TextUtils.isEmpty(taskName)) {
            cancelCallback.onError();
            return;
        }

        if (TextUtils.isEmpty(token)) {
            resetToken();
            ensureToken(() -> cancelTask(taskName, taskType, cancelCallback),
                    () -> cancelCallback.onError());
            return;
        }

        String uri;
        if (taskType == 2) {
            uri = "deoldify/cancel";
        } else if (taskType == 3) {
            uri = "descratch/cancel";
        } else {
            uri = "enhancefox/cancel";
        }
        HttpClientHelper.HttpClientHolder.instance.postMultipart("https://api.example/", uri, "key",
                taskName, token, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        cancelCallback.onError();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            response.close();
                            cancelCallback.onError();
                            return;
                        }

                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.has("resultCode")) {
                                    int resultCode = jsonObject.getInt("resultCode");
                                    if (resultCode == 100) {
                                        // Passes back the same taskName the caller gave, so one
                                        // callback can serve several cancellations.
                                        cancelCallback.onCancelled(taskName);
                                        return;
                                    } else if (resultCode == -104) {
                                        resetToken();
                                        ensureToken(() -> cancelTask(taskName, taskType, cancelCallback),
                                                () -> cancelCallback.onError());
                                        return;
                                    }
                                }
                                cancelCallback.onError();
                            } catch (Exception e) {
                                e.printStackTrace();
                                cancelCallback.onError();
                            }
                        }
                    }
                });
    }

    /**
     * Blanks the in-memory and stored token and sets the stored generation time to -1. With that
     * value the age check in fetchToken fails for any real clock value.
     */
    public final void resetToken() {
        if (tokenCleared) {
            return;
        }
        MmkvPrefs.putString2("server_token", "");
        MmkvPrefs.putLong2("server_token_gen_time", -1L);
        token = "";
        tokenCleared = true;
    }

    /**
     * Mirror of resetToken for the toon keys, guarded by its own toonTokenCleared flag.
     */
    public final void resetToonToken() {
        if (toonTokenCleared) {
            return;
        }
        MmkvPrefs.putString2("server_toon_token", "");
        MmkvPrefs.putLong2("server_toon_token_gen_time", -1L);
        toonToken = "";
        toonTokenCleared = true;
    }

    /**
     * Sends a list of URLs through TaskResultConsumer once an upload host is resolved. The list must
     * be non-null; an empty list reports onError.
     */
    public final void submitUrls(List<String> originalUrls, final @NonNull UrlsCallback urlsCallback) {
        if (!ScreenUtils.serverEnabled) {
            return;
        }
        if (originalUrls.isEmpty()) {
            urlsCallback.onError();
            return;
        }

        // URLs are joined with #. Example: [u1, u2, u3] becomes u1#u2#u3, and a single URL gets no
        // separator.
        StringBuilder urls = new StringBuilder();
        for (int i = 0; i < originalUrls.size(); i++) {
            String url = originalUrls.get(i);
            urls.append(url);
            if (i < originalUrls.size() - 1) {
                urls.append("#");
            }
        }

        JsonObject params = new JsonObject();
        String joinedUrls = urls.toString();
        params.add("urls", joinedUrls == null ? JsonNull.INSTANCE : new JsonPrimitive((Object) joinedUrls));
        // TaskResultConsumer receives the params once requestUploadHost resolves a host, either
        // cached or freshly fetched.
        requestUploadHost(new TaskResultConsumer(this, params, urlsCallback, 1));
    }

    /**
     * Reads the server clock and passes it to fetchToken. A network failure, a missing body or a
     * body that does not parse falls back to System.currentTimeMillis(), so fetchToken still runs.
     * A set token calls onTokenReady without any request.
     */
    public final void syncServerTime(@NonNull TokenCallback tokenCallback) {
        if (!ScreenUtils.serverEnabled) {
            return;
        }
        if (!TextUtils.isEmpty(token)) {
            tokenCallback.onTokenReady();
            return;
        }

        HttpClientHelper.HttpClientHolder.instance.get2("https://api.example/", "token/synctime", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fetchToken(ServerManager.this, System.currentTimeMillis(), tokenCallback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() == null) {
                    fetchToken(ServerManager.this, System.currentTimeMillis(), tokenCallback);
                    return;
                }
                try {
                    ResponseBody resBody = response.body();
                    if (resBody != null) {
                        // Example: the body 12345 gives timestamp 12345. A body containing spaces
                        // or text throws NumberFormatException, and the catch uses the device
                        // clock.
                        long timestamp = Long.parseLong(resBody.string());
                        fetchToken(ServerManager.this, timestamp, tokenCallback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    fetchToken(ServerManager.this, System.currentTimeMillis(), tokenCallback);
                }
            }
        });
    }

    /**
     * Reuses the stored token when it is non-empty and less than 1800000 ms old against timestamp.
     * Otherwise it posts a new token request and leaves the reply to TokenRefreshCallback, which
     * gets the same timestamp. Example: generated at 1000000 and checked at 2500000 gives age
     * 1500000, so the token is reused; at 3000000 the age of 2000000 asks for a new one.
     */
    public static void fetchToken(ServerManager serverManager, final long timestamp, final TokenCallback tokenCallback) {
        long lastTokenGenTime = MmkvPrefs.getLong2("server_token_gen_time", -1L);
        String generatedToken = MmkvPrefs.getString2("server_token", "");
        // a cached token is reused for 30 minutes
        if (timestamp - lastTokenGenTime < 1800000L && !TextUtils.isEmpty(generatedToken)) {
            token = generatedToken;
            tokenCallback.onTokenReady();
            return;
        }

        GenTokenRequest request = new GenTokenRequest();
        request.appid = "YOUR_APP_ID";
        // Example: user id abc and timestamp 42 give the authKey abc_AUTH_KEY_SALT_42, so a new
        // timestamp changes the key.
        request.authKey = serverManager.getUserId() + "_AUTH_KEY_SALT_" + timestamp;
        String params = Se.e(JsonUtil.serialize(request));

        // The stored token, which may be empty or stale, is sent as the auth value of this
        // request.
        HttpClientHelper.HttpClientHolder.instance.postMultipart("https://api.example/", "token/generate2", "data",
                params, generatedToken, new TokenRefreshCallback(serverManager, tokenCallback, timestamp));
    }

    /**
     * Same cache rule as fetchToken on the toon keys, with two differences: it returns at once
     * when toonToken is already set, and it uses a separate app id. The reply goes to
     * TokenFetchCallback, which does not receive the timestamp.
     */
    public static void fetchToonToken(final ServerManager serverManager, final long timestamp, final TokenCallback tokenCallback) {
        if (!TextUtils.isEmpty(toonToken)) {
            tokenCallback.onTokenReady();
            return;
        }

        long lastTokenGenTime = MmkvPrefs.getLong2("server_toon_token_gen_time", -1L);
        String generatedToken = MmkvPrefs.getString2("server_toon_token", "");
        // The age check in fetchToken, applied to the toon generation time; -1 written by
        // resetToonToken always fails it.
        if (timestamp - lastTokenGenTime < 1800000L && !TextUtils.isEmpty(generatedToken)) {
            toonToken = generatedToken;
            tokenCallback.onTokenReady();
            return;
        }

        GenTokenRequest request = new GenTokenRequest();
        request.appid = "YOUR_TOON_APP_ID";
        request.authKey = serverManager.getUserId() + "_AUTH_KEY_SALT_" + timestamp;
        String params = Se.e(JsonUtil.serialize(request));

        HttpClientHelper.HttpClientHolder.instance.postMultipart("https://api.example/", "token/generate2",
                "data", params, generatedToken, new TokenFetchCallback(serverManager, tokenCallback));
    }

    /**
     * Like each interface below, it gets onError from FailureCallback. ensureToken wraps its two
     * runnables in TokenSyncCallback to fit this shape.
     */
    public interface TokenCallback extends FailureCallback {
        void onTokenReady();
    }

    public interface ToonCommitCallback extends FailureCallback {
        void onTaskCommitted(String taskId);
    }

    public interface UploadCallback extends FailureCallback {
        void onUploaded(String remoteName);
    }

    public interface CommitCallback extends FailureCallback {
        /**
         * name receives CommitResponse.key and taskCount receives its getTaskCount().
         */
        void onCommitted(String name, int taskCount);
    }

    public interface ResultCallback extends FailureCallback {
        /**
         * Receives the reply's data object exactly as JsonUtil.readValue mapped it.
         */
        void onResult(Map<String, TaskResult> taskResultMap);
    }

    public interface MultiResultCallback extends FailureCallback {
        void onResult(Map<String, TaskResult2> taskResultMap);
    }

    /** The multi-result query's request; DispatchRunnable2 kind 10 sends it again through owner. */
    public static class PurchaseCallback {
        /**
         * Set once by the constructor; the class keeps no other state.
         */
        public final ServerManager owner;

        public PurchaseCallback(ServerManager owner) {
            this.owner = owner;
        }
    }

    /** A request's progress report, run where DispatchRunnable kind 25 posts it. */
    public static final class ProgressCallback {
        /**
         * notifyCallback runs step at once on the calling thread.
         */
        private final Runnable step;

        public ProgressCallback(Runnable step) {
            this.step = step;
        }

        public final void notifyCallback() {
            step.run();
        }
    }

    /** A request's status report, run where DispatchRunnable kind 26 posts it. */
    public static final class StatusCallback {
        /**
         * notifyResult runs step on whichever thread calls it; any thread switch is up to the
         * caller.
         */
        private final Runnable step;

        public StatusCallback(Runnable step) {
            this.step = step;
        }

        public final void notifyResult() {
            step.run();
        }
    }

    public interface CancelCallback extends FailureCallback {
        /**
         * Receives the same taskName that was passed to cancelTask.
         */
        void onCancelled(String name);
    }

    public interface UrlsCallback extends FailureCallback {
        void onSuccess();
    }

    /**
     * Map from host to weight, shared by all instances. fetchUploadHosts fills it, and
     * pickUploadHost reloads it from the upload_hosts preference when it is null or empty.
     */
    public static Map<String, Integer> uploadHosts;

    /**
     * Returns a host with a trailing slash, or null in three cases: no hosts are known, the
     * weights sum to zero or less, or the draw lands on an entry with an empty key.
     */
    public static String pickUploadHost() {
        if (uploadHosts == null || uploadHosts.isEmpty()) {
            try {
                String hostsValue = MmkvPrefs.getString2("upload_hosts", null);
                if (!TextUtils.isEmpty(hostsValue)) {
                    UploadHostsResponse hostsRes = JsonUtil.readValue(hostsValue, new TypeReference<UploadHostsResponse>() {
                    });
                    if (hostsRes != null && hostsRes.hosts != null && !hostsRes.hosts.isEmpty()) {
                        uploadHosts = hostsRes.hosts;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The map is still empty here when neither memory nor preferences held a usable host list.
        boolean empty = uploadHosts == null || uploadHosts.isEmpty();
        if (empty) {
            return null;
        }

        // weighted random choice among the hosts
        int totalWeight = 0;
        for (Map.Entry<String, Integer> entry : uploadHosts.entrySet()) {
            totalWeight += entry.getValue();
        }

        if (totalWeight > 0) {
            Random random = new Random();
            // Example: hosts a=3 and b=1 give totalWeight 4. Draws 0, 1 and 2 return a/. Draw 3
            // fails 3<3, drops to 0 after subtracting 3, and returns b/.
            int randomWeight = random.nextInt(totalWeight);
            for (Map.Entry<String, Integer> entry : uploadHosts.entrySet()) {
                // An entry with an empty key still uses up its weight, so a draw inside its range
                // ends in null.
                if (randomWeight < entry.getValue() && !TextUtils.isEmpty(entry.getKey())) {
                    return entry.getKey() + "/";
                }
                randomWeight -= entry.getValue();
            }
        }
        return null;
    }

    /**
     * Downloads the host list. On resultCode 100 with a non-empty hosts map, it replaces
     * uploadHosts and passes pickUploadHost() to the consumer. Other failures pass null, but a
     * successful reply with no body returns without calling the consumer. The consumer may be
     * null.
     */
    public static void fetchUploadHosts(final Consumer<String> uploadHostConsumer) {
        HttpClientHelper.HttpClientHolder.instance.get2("https://api2.example/",
                "token/list/uploaddomain/v2", new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (uploadHostConsumer != null) {
                            uploadHostConsumer.accept(null);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (!response.isSuccessful()) {
                            response.close();
                            if (uploadHostConsumer != null) {
                                uploadHostConsumer.accept(null);
                            }
                            return;
                        }
                        if (response.body() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.has("resultCode") && jsonObject.getInt("resultCode") == 100
                                    && jsonObject.has("data")) {
                                String data = jsonObject.getString("data");
                                if (!TextUtils.isEmpty(data)) {
                                    UploadHostsResponse hostsRes = JsonUtil.readValue(data,
                                            new TypeReference<UploadHostsResponse>() {
                                            });
                                    if (hostsRes != null && hostsRes.hosts != null && !hostsRes.hosts.isEmpty()) {
                                        // The raw data string is stored so that pickUploadHost can
                                        // rebuild the map after the static field is lost, for
                                        // example after the process restarts.
                                        MmkvPrefs.putString2("upload_hosts", data);
                                        uploadHosts = hostsRes.hosts;
                                        if (uploadHostConsumer != null) {
                                            uploadHostConsumer.accept(pickUploadHost());
                                        }
                                        return;
                                    }
                                }
                            }
                            if (uploadHostConsumer != null) {
                                uploadHostConsumer.accept(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (uploadHostConsumer != null) {
                                uploadHostConsumer.accept(null);
                            }
                        }
                    }
                });
    }

    /**
     * Tries the cache first: a host from pickUploadHost goes straight to the consumer on the
     * calling thread. Otherwise the list is fetched, and DefaultUrlConsumer, built around the
     * consumer, gets the result, which may be null.
     */
    public static void requestUploadHost(Consumer<String> uploadHostConsumer) {
        String uploadUrl = pickUploadHost();
        if (TextUtils.isEmpty(uploadUrl)) {
            fetchUploadHosts(new DefaultUrlConsumer(uploadHostConsumer, 0));
        } else {
            uploadHostConsumer.accept(uploadUrl);
        }
    }

    /**
     * 粗略计算
     */
    public final int estimateProcessingLevel(int downloadSpeed, int imgWidth, int imgHeight) {
        int resLevel = 0;
        // Example: 1000x1000 is 1000000 pixels, above 777600 but not above 1166400, so the level
        // is 4. With downloadSpeed 2 the sum is 22; the jitter makes it 22 to 24, and halving
        // returns 11 or 12.
        int pixels = imgWidth * imgHeight;
        if (pixels <= 720 * 720) {
            resLevel = 0;
        } else if (pixels <= 720 * 1080) {
            resLevel = 2;
        } else if (pixels <= 1080 * 1080) {
            resLevel = 4;
        } else if (pixels <= 1920 * 1920) {
            resLevel = 8;
        } else {
            resLevel = 10;
        }

        int netLevel;
        if (downloadSpeed == 0) {
            netLevel = 4;
        } else if (downloadSpeed == 1) {
            netLevel = 13;
        } else if (downloadSpeed == 2) {
            netLevel = 18;
        } else if (downloadSpeed == 3) {
            netLevel = 23;
        } else {
            netLevel = 28;
        }

        int estimateThreshold = resLevel + netLevel;
        Random random = new Random();
        // random jitter of 0 to 2
        estimateThreshold += random.nextInt(3);
        // Integer division rounds down, so sums of 22 and 23 both give 11.
        estimateThreshold = estimateThreshold / 2;
        return estimateThreshold;
    }
}
