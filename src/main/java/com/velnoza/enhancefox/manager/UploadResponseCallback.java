/*
 * Handles the reply to an album upload started by ShareCodeManager.uploadAlbum. Each instance
 * carries the sequence number of its upload. A reply whose seq no longer equals
 * AlbumShareActivity2.uploadSeq is dropped: the response is closed and the listener is not called,
 * so only the latest upload reaches the listener. For the current upload, a successful HTTP status
 * with resultCode 100 and non-empty data is parsed into ResultUpload. It is then logged with a
 * photo-count bucket and passed to onUploaded; every other outcome ends in onError.
 */
package com.velnoza.enhancefox.manager;

import android.text.TextUtils;
import android.util.Log;

import analytics.AnalyticsHelper;

import com.velnoza.enhancefox.activity.album.AlbumShareActivity2;
import com.velnoza.enhancefox.bean.share.ResultUpload;
import com.prilaren.utils.JsonUtil;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class UploadResponseCallback implements Callback {
    /**
     * Compared with the static AlbumShareActivity2.uploadSeq when the reply arrives; an upload
     * counts as outdated only once that field has changed.
     */
    public final int seq;
    public final ShareCodeManager.UploadListener listener;
    /**
     * Used only to choose which analytics bucket event is logged on success.
     */
    public final int photoCount;

    public UploadResponseCallback(int seq, ShareCodeManager.UploadListener listener, int photoCount) {
        this.seq = seq;
        this.listener = listener;
        this.photoCount = photoCount;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // responses of an outdated upload are ignored
        if (seq == AlbumShareActivity2.uploadSeq) {
            Objects.toString(e);
            // 执行回调
            listener.onError();
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Log.e("===server", "onResponse: " + response);

        if (seq == AlbumShareActivity2.uploadSeq) {
            if (!response.isSuccessful()) {
                response.close();
                listener.onError();
                return;
            }
            // A null body produces no listener call.
            if (response.body() != null) {
                try {
                    JSONObject jo = new JSONObject(response.body().string());
                    if (jo.has("resultCode") && jo.getInt("resultCode") == 100
                            && jo.has("data")) {
                        String data = jo.getString("data");
                        if (!TextUtils.isEmpty(data)) {
                            ResultUpload resultUpload = JsonUtil.deserialize(data, ResultUpload.class);
                            // The general success event is logged for every successful upload,
                            // before the bucketed event.
                            AnalyticsHelper.logEventWithValue("历史页_相册_云分享_上传成功", "3.5");
                            // Each bucket bound is inclusive: 10 photos logs the first bucket, 11
                            // the second, 61 the fourth, and 101 the last; a count of 0 or below
                            // also lands in the first bucket.
                            if (photoCount <= 10) {
                                AnalyticsHelper.logEventWithValue("历史页_相册_云分享_上传成功_照片数1_10", "3.5");
                            } else if (photoCount <= 30) {
                                AnalyticsHelper.logEventWithValue("历史页_相册_云分享_上传成功_照片数11_30", "3.5");
                            } else if (photoCount <= 60) {
                                AnalyticsHelper.logEventWithValue("历史页_相册_云分享_上传成功_照片数31_60", "3.5");
                            } else if (photoCount <= 100) {
                                AnalyticsHelper.logEventWithValue("历史页_相册_云分享_上传成功_照片数61_100", "3.5");
                            } else {
                                AnalyticsHelper.logEventWithValue("历史页_相册_云分享_上传成功_照片数100以上", "3.5");
                            }
                            // 执行回调
                            listener.onUploaded(resultUpload);

                            return;
                        }
                    }
                    // 执行回调
                    listener.onError();
                } catch (Exception e) {
                    e.printStackTrace();
                    //执行回调
                    listener.onError();
                }
            }
        } else {
            // Closing the outdated response releases it even though its body is never read.
            response.close();
        }
    }
}
