/*
 * Keeps a pro card count in MMKV under PRO_CARD_TIMES and mirrors it to a server, and keeps card
 * purchase records in a JSON file under the external files directory. Every server call needs the
 * static serverToken. When it is empty, the method clears the stored token, asks runWithToken for
 * a new one and runs itself again. A -106 result code in a response does the same. Requests are
 * multipart posts through HttpClientHelper, with the request object serialized to JSON and passed
 * through com.s.Se first. Where a 100 response carries data, it is decrypted with ResponseCipher
 * and AppContext.responseKey.
 */
package com.velnoza.enhancefox.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listeners.TaskRunnable3;
import app.listeners.TaskRunnable4;
import app.listeners.UiTask;
import app.util3.MediaUtil;
import app.util3.MmkvPrefs;
import app.util3.ThreadUtil;
import app.util3.ToastUtil;

import com.velnoza.enhancefox.bean.ProCardRecord;
import com.velnoza.enhancefox.bean.VideoEnhance.RequestProCard;
import com.velnoza.enhancefox.bean.VideoEnhance.RequestProCardRecord;
import com.velnoza.enhancefox.bean.VideoEnhance.RequestProCardUser;
import com.velnoza.enhancefox.bean.VideoEnhance.ResultProCardRecord;
import com.velnoza.enhancefox.config.ConfigUtil;
import com.velnoza.enhancefox.server.FailureCallback;
import com.velnoza.enhancefox.server.HttpClientHelper;
import com.velnoza.enhancefox.server.VideoServerManager;
import com.velnoza.enhancefox.server.request.GenTokenRequest;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.JsonUtil;

import common.AppContext;
import crypto.ResponseCipher;
import screen.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class ProCardPurchaseManager {

    /**
     * Shared by all callers. An empty value makes each server method fetch a token before sending.
     * clearToken empties it, and fetchServerToken fills it from the MMKV cache.
     */
    public static String serverToken;
    /**
     * Last known card count. getTimes, consumeTimes and addTimes reload it from MMKV, and a
     * successful restore sets it to the server count plus the local count.
     */
    public int times;
    public String userId;
    public static ProCardPurchaseManager instance = new ProCardPurchaseManager();

    /**
     * Set before a restore request goes out. While it is true, restore returns at once without
     * calling its listener.
     */
    public volatile boolean restoreInProgress = false;

    /**
     * Null until loadRecords runs; after that it holds the entries of proCard/proCardRecord.json
     * plus anything added since.
     */
    public List<ProCardRecord> records;

    public static ProCardPurchaseManager getInstance() {
        if (instance == null) {
            instance = new ProCardPurchaseManager();
        }
        return instance;
    }

    /**
     * Fetches the server's card count for userId and adds it to the local count. onSuccess is
     * called only when a 100 response carries non-empty data that parses as an int. A -106 answer
     * retries without calling the listener, and any other answer, including a transport failure,
     * gives onError. With no token, a null userId or a restore already running, it returns before
     * sending.
     */
    public final void restore(String userId, PurchaseListener2 listener) {
        // No token yet: clear the stored one, then run this method again once runWithToken has a
        // token. The listener is not called on this path.
        if (TextUtils.isEmpty(serverToken)) {
        clearToken();
            runWithToken(
                    () -> restore(userId, listener),
                    null
            );
            return;
        }

        // Checked after the token step, so a null userId still causes a token fetch, but the
        // retried call stops here.
        if (userId == null) {
            return;
        }

        if (restoreInProgress) {
            Context context = ToastUtil.appContext;
            return;
        }

        restoreInProgress = true;

        RequestProCardUser requestProCardUser = new RequestProCardUser();
        requestProCardUser.id = userId;
        String json = JsonUtil.serialize(requestProCardUser);
        String data = com.s.Se.e(json);
        String token = com.s.Se.et(serverToken);

        // Sent as the restore action with the prepared data in the data field. The callback keeps
        // this manager as its manager field.
        HttpClientHelper.Holder.INSTANCE.postMultipart("https://api.example/vsr/", "restore", "data", data, token, new PurchaseCallback(this) {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("update", "error");
                ThreadUtil.postToMain(new TaskRunnable3(this, 20));
                listener.onError();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Stays false on every path that misses the count update, so a non-2xx answer, a
                // missing body, another result code or a parse failure all end in onError.
                boolean success = false;
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.has("resultCode")) {
                                int resultCode = jsonObject.getInt("resultCode");
                                if (resultCode == 100) {
                                    if (jsonObject.has("data")) {
                                        String result = jsonObject.getString("data");
                                        if (!TextUtils.isEmpty(result)) {
                                            result = ResponseCipher.decrypt(result, AppContext.responseKey);
                                            // Integer.parseInt throws on a non-numeric result, and
                                            // the catch below then leaves success false.
                                            times = Integer.parseInt(result);
                                            int localTime = MmkvPrefs.getInt2("PRO_CARD_TIMES", 0);

                                            // The server count is added to the local count, not
                                            // written over it. Example: the server returns 5 and
                                            // MMKV holds 3, so times and PRO_CARD_TIMES become 8.
                                            times += localTime;
                                            MmkvPrefs.putInt2("PRO_CARD_TIMES", times);

                                            // The user id is stored on the singleton and in MMKV,
                                            // so later getUserId calls find it.
                                            ProCardPurchaseManager manager = ProCardPurchaseManager.getInstance();
                                            manager.userId = userId;
                                            if (userId != null) {
                                                MmkvPrefs.putString2("PRO_CARD_USER_ID", userId);
                                            }
                                            success = true;
                                            Log.e("TAG", "恢复数据加卡: ");
                                        }
                                    }
                                } else if (resultCode == -106) {
                                    // token rejected: drop it and retry with a fresh one
                                    ThreadUtil.postToMain(new TaskRunnable4(this, 22));
                                    clearToken();
                                    runWithToken(
                                            () -> restore(userId, listener),
                                            null
                                    );
                                    // Returns before the listener calls below; the retried restore
                                    // reports to the listener instead.
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Posted for every outcome that reaches this point, before the listener is told.
                ThreadUtil.postToMain(new UiTask(this, 18));
                if (success) {
                    listener.onSuccess();
                } else {
                    listener.onError();
                }
            }
        });
    }

    /**
     * Reads PRO_CARD_USER_ID from MMKV on first use and caches it. It stays null when nothing was
     * stored, and the upload methods then send nothing.
     */
    public final String getUserId() {
        if (userId == null) {
            userId = MmkvPrefs.getString2("PRO_CARD_USER_ID", null);
        }
        return userId;
    }

    /**
     * Sends count as the absolute card total under the update action, not as a change. Transport
     * failures and result codes other than -106 are only logged; there is no listener.
     */
    public void uploadTimes(int count) {
        if (TextUtils.isEmpty(serverToken)) {
            clearToken();
            runWithToken(
                    () -> uploadTimes(count),
                    null
            );

            return;
        }

        // An empty or missing user id ends the call without a request.
        if (TextUtils.isEmpty(getUserId())) {
            return;
        }

        RequestProCard requestProCard = new RequestProCard();
        requestProCard.id = getUserId();
        requestProCard.cnt = count;
        String json = JsonUtil.serialize(requestProCard);
        String data = com.s.Se.e(json);

        String token = com.s.Se.et(serverToken);
        HttpClientHelper.Holder.INSTANCE.postMultipart("https://api.example/vsr/", "update", "data", data, token, new RequestCallback(this) {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("update", "error");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.has("resultCode")) {
                            int resultCode = jsonObject.getInt("resultCode");
                            Log.e("PurchaseProCardManager", "onResponse: " + resultCode);
                            if (resultCode == 100) {
                                return;
                            } else if (resultCode == -106) {
                                Log.e("ProCardManager", "onResponse: " + resultCode);
                                clearToken();
                                runWithToken(
                                        () -> uploadTimes(count),
                                        null
                                );
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends one purchase record for the current user under the same update action as uploadTimes.
     * The record holds count, buy, the total price tot and date. Token handling and the -106 retry
     * follow uploadTimes.
     */
    public void updateRecord(int count,int buy, String tot, String date) {
        if (TextUtils.isEmpty(serverToken)) {
            clearToken();
            runWithToken(
                    () -> updateRecord(count, buy, tot, date),
                    null
            );
            return;
        }

        if (TextUtils.isEmpty(getUserId())) {
            return;
        }

        RequestProCardRecord requestProCard = new RequestProCardRecord();
        requestProCard.cnt = count;
        requestProCard.id = getUserId();
        requestProCard.pri = tot;
        requestProCard.buy = buy;
        requestProCard.date = date;
        String json = JsonUtil.serialize(requestProCard);
        String data = com.s.Se.e(json);

        String token = com.s.Se.et(serverToken);
        HttpClientHelper.Holder.INSTANCE.postMultipart("https://api.example/vsr/", "update", "data", data, token, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("update", "error");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.has("resultCode")) {
                            int resultCode = jsonObject.getInt("resultCode");
                            Log.e("PurchaseProCardManager", "onResponse: " + resultCode);
                            if (resultCode == 100) {
                                return;
                            } else if (resultCode == -106) {
                                Log.e("ProCardManager", "onResponse: " + resultCode);
                                clearToken();
                                runWithToken(
                                        () -> updateRecord(count, buy, tot, date),
                                        null
                                );
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Empties the token in memory and in MMKV and sets its generation time to -1. fetchServerToken
     * then finds an empty cached token and requests a new one.
     */
    public void clearToken() {
        MmkvPrefs.putString2("server_token", "");
        MmkvPrefs.putLong2("server_token_gen_time", -1L);
        serverToken = "";
    }

    /**
     * Loads at most once; while records is non-null, later calls keep the in-memory list. When the
     * JSON file is absent the list starts empty; otherwise ConfigUtil reads it as a list of
     * ProCardRecord.
     */
    public void loadRecords() {
        if (records == null) {
            String filePath = MediaUtil.externalFilesDir + File.separator +  "proCard/proCardRecord.json";
            if (android.support.v4.media.MiscHelpers.fileExists(filePath)) {
                records = ConfigUtil.getEntityOrAsset(MediaUtil.externalFilesDir + File.separator, "proCard/proCardRecord.json", new TypeReference<List<ProCardRecord>>() {
                });
            } else {
                records = new ArrayList<>();
            }
        }
    }

    /**
     * Replaces the local record list with the server's list for userId. onSuccess is called once a
     * 100 response carries non-empty data. onError is called only through the error task handed to
     * runWithToken. A transport failure, a non-2xx answer, another result code or a parse
     * exception calls neither.
     */
    public void syncRecords(String userId,PurchaseListener2 listener) {
        if (TextUtils.isEmpty(serverToken)) {
            clearToken();
            runWithToken(
                    () -> syncRecords(userId, listener),
                    () -> listener.onError()
            );
            return;
        }
        if (userId == null) {
            return;
        }

        RequestProCardUser requestProCardUser = new RequestProCardUser();
        requestProCardUser.id = userId;

        String json = JsonUtil.serialize(requestProCardUser);
        String data = com.s.Se.e(json);
        String token = com.s.Se.et(serverToken);

        HttpClientHelper.Holder.INSTANCE.postMultipart("https://api.example/vsr/", "record", "data", data, token, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("record", "error");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.has("resultCode")) {
                            int resultCode = jsonObject.getInt("resultCode");
                            if (resultCode == 100) {
                                if (jsonObject.has("data")) {
                                    String result = jsonObject.getString("data");
                                    if (!TextUtils.isEmpty(result)) {
                                        result = ResponseCipher.decrypt(result, AppContext.responseKey);
                                        List<ResultProCardRecord> records = JsonUtil.deserialize(result, ArrayList.class, ResultProCardRecord.class);
                                        if (records != null) {
                                            // If the list was never loaded it is not cleared here.
                                            // The first addRecord then loads the stored file, so
                                            // the server records are appended to its contents.
                                            if (ProCardPurchaseManager.this.records != null) {
                                                ProCardPurchaseManager.this.records.clear();
                                            }

                                            // Each addRecord rewrites the whole file, so n server
                                            // records mean n writes.
                                            for (ResultProCardRecord record : records) {
                                                ProCardRecord proCardRecord = new ProCardRecord();
                                                proCardRecord.setDate(record.date);
                                                proCardRecord.setTotalPrice(record.price);
                                                proCardRecord.setCount(record.count);
                                                addRecord(proCardRecord);
                                            }
                                        }
                                        // Also reached when deserialize returned null, and in that
                                        // case the local list is left as it was.
                                        listener.onSuccess();
                                        return;
                                    }
                                }
                            } else if (resultCode == -106) {
                                clearToken();
                                runWithToken(
                                        () -> syncRecords(userId, listener),
                                        () -> listener.onError()
                                );
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Loads the list if needed, appends the record and writes the whole list back to
     * proCard/proCardRecord.json. If serialization fails, the error is only printed and the record
     * stays in memory without reaching the file.
     */
    public void addRecord(ProCardRecord record) {
        loadRecords();
        records.add(record);
        Log.d("resumeProCardRecord", "addRecord: count" + records.size());
        try {
            String string = JsonUtil.writeValueAsString(records);
            ConfigUtil.writeText(MediaUtil.externalFilesDir + File.separator, "proCard/proCardRecord.json", string);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Subtracts from the stored count, then stores and uploads the new total. Example:
     * PRO_CARD_TIMES is 8, so consumeTimes(3) stores 5 and sends cnt 5, while consumeTimes(10)
     * stores and sends -2.
     */
    public void consumeTimes(int consumeTimes) {
        int localTimes = MmkvPrefs.getInt2("PRO_CARD_TIMES", 0);
        localTimes -= consumeTimes;
        times = localTimes;
        MmkvPrefs.putInt2("PRO_CARD_TIMES", times);
        uploadTimes(times);
    }

    /**
     * Adds to the stored count: with 5 stored, addTimes(2) stores and uploads 7.
     */
    public void addTimes(int addTimes) {
        int localTimes = MmkvPrefs.getInt2("PRO_CARD_TIMES", 0);
        localTimes += addTimes;
        times = localTimes;
        MmkvPrefs.putInt2("PRO_CARD_TIMES", times);
        uploadTimes(times);
    }

    /**
     * Reads MMKV on each call, so the result includes writes made by restore, consumeTimes and
     * addTimes.
     */
    public int getTimes() {
        int localTimes = MmkvPrefs.getInt2("PRO_CARD_TIMES", 0);
        times = localTimes;
        return times;
    }

    /**
     * When a token is present, success runs at once on the calling thread. Otherwise it requests
     * token/synctime and hands the pair to ProCardTimeCallback. When ScreenUtils.serverEnabled is
     * false, neither task runs. Callers in this class clear the token first, so they always take
     * the request path.
     */
    public void runWithToken(@NonNull Runnable success, @Nullable Runnable error) {
        CallbackPair callback = new CallbackPair(success, error);
        if (ScreenUtils.serverEnabled) {
            if (!TextUtils.isEmpty(serverToken)) {
                callback.onSuccess();
            } else {
                HttpClientHelper.Holder.INSTANCE.get2("https://api.example/", "token/synctime", new ProCardTimeCallback(this, callback));
            }
        }
    }

    /**
     * The restore request's answer. The tasks it posts (UiTask 18, TaskRunnable3 20, TaskRunnable4
     * 22) reach the manager through it to clear restoreInProgress.
     */
    public abstract static class PurchaseCallback implements Callback {
        public final ProCardPurchaseManager manager;

        public PurchaseCallback(ProCardPurchaseManager manager) {
            this.manager = manager;
        }
    }

    /** The count upload's answer (uploadTimes); ActionRunnable2 kind 3 uploads again through its manager. */
    public abstract static class RequestCallback implements Callback {
        public final ProCardPurchaseManager manager;

        public RequestCallback(ProCardPurchaseManager manager) {
            this.manager = manager;
        }
    }

    public interface PurchaseListener2 extends FailureCallback {
        void onSuccess();
    }

    /**
     * Reuses the cached MMKV token when it is non-empty and under 30 minutes old, setting
     * serverToken and calling onSuccess at once. Otherwise it posts a token/generate2 request
     * built from the app id and an auth key, and gives ServerTokenCallback the listener and
     * currentTime. The manager argument is only null-checked and passed to that callback.
     */
    public static void fetchServerToken(ProCardPurchaseManager proCardPurchaseManager, long currentTime, VideoServerManager.TokenCallback listener) {

        Objects.requireNonNull(proCardPurchaseManager);
        long cachedTime = MmkvPrefs.getLong2("server_token_gen_time", -1L);
        String cachedToken = MmkvPrefs.getString2("server_token", "");
        // a cached token is reused for up to 30 minutes
        boolean isTokenValid = currentTime - cachedTime < 30 * 60 * 1000L && !TextUtils.isEmpty(cachedToken);

        // Example: a token made at t and checked at t plus 29 minutes gives 1,740,000 ms, under
        // 1,800,000, so it is reused; at t plus 31 minutes it is not.
        if (isTokenValid) {
            serverToken = cachedToken;
            listener.onSuccess();
            return;
        }

        GenTokenRequest request = new GenTokenRequest();
        request.appid = "YOUR_APP_ID";
        StringBuilder authBuilder = new StringBuilder();

        // A per-install id of 32 hex characters, taken from a UUID without dashes, is made once
        // and kept under user_id_key. This key is separate from PRO_CARD_USER_ID and from
        // UserManager's useruuid.
        String userId = MmkvPrefs.getString2("user_id_key", "");
        if (TextUtils.isEmpty(userId)) {
            userId = UUID.randomUUID().toString().replace("-", "");
            MmkvPrefs.putString2("user_id_key", userId);
        }
        // The auth key is the user id, then the salt, then currentTime in decimal, joined with no
        // separator.
        authBuilder.append(userId);
        authBuilder.append("YOUR_AUTH_SALT");
        authBuilder.append(currentTime);
        request.authKey = authBuilder.toString();

        String requestBody = JsonUtil.serialize(request);
        String dataBase64 = com.s.Se.e(requestBody);

        // The cached token, which may be empty or older than 30 minutes, is sent as the token
        // argument.
        HttpClientHelper.Holder.INSTANCE.postMultipart(
                "https://api.example/",
                "token/generate2",
                "data",
                dataBase64,
                cachedToken,
                new ServerTokenCallback(proCardPurchaseManager, listener, currentTime)
        );
    }

    /**
     * Adapts the two Runnables to TokenCallback for runWithToken.
     */
    public static final class CallbackPair implements VideoServerManager.TokenCallback {

        public final Runnable successTask;

        public final Runnable errorTask;

        /**
         * Runs the optional error task first, then posts the shared token-failure task to the main
         * thread whether or not an error task was given.
         */
        @Override
        public void onError() {
            if (this.errorTask != null) {
                errorTask.run();
            }
            ThreadUtil.postToMain(com.applovin.impl.sdk.a0_2.TOKEN_FAILED_TOAST);
        }

        public CallbackPair(Runnable success, Runnable error) {
            successTask = success;
            errorTask = error;
        }

        @Override
        public void onSuccess() {
            successTask.run();
        }
    }

}
