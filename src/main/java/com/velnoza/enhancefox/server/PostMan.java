/*
 * Builds HTTP requests and sends them asynchronously through one shared OkHttpClient, handing each
 * response or failure to the caller's Callback. Every request carries a User-Agent from
 * DeviceInfo. All but the plain GETs also carry the X-OS header, and four of them an X-Auth-Token.
 * The two uploads that wrap their body in ExMultipartBody keep their Call in uploadCall so
 * cancelUpload can stop it, while the rest leave nothing behind to cancel.
 */
package com.velnoza.enhancefox.server;

import com.velnoza.enhancefox.http.OkHttpManager;
import com.velnoza.enhancefox.manager.UploadProgress;
import com.velnoza.enhancefox.model.VideoServerTask;
import com.velnoza.enhancefox.util.DeviceUtils;

import java.io.File;
import java.util.Locale;

import device.DeviceInfo;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 网络请求类
 */
public class PostMan {

    private OkHttpClient client = OkHttpManager.getInstance().getClient();

    /**
     * Holds only the most recent upload started by uploadVideo or uploadFile; starting another
     * replaces the reference, so the earlier one can no longer be cancelled here.
     */
    private Call uploadCall;

    private PostMan() {
    }

    // 单例模式核心代码
    private static class PostManHolder {
        /**
         * Created when the holder class is first initialised, which happens on the first
         * getInstance call, so the client field is fetched then.
         */
        public static PostMan instance = new PostMan();
    }

    /**
     * 获取静态实例
     * @return the static instance for PostMan
     */
    public static PostMan getInstance() {
        return PostManHolder.instance;
    }


    /**
     * Cancels the tracked upload and clears the field, so a second call, or a call with no upload
     * running, does nothing.
     */
    public void cancelUpload() {
        if (uploadCall != null) {
            uploadCall.cancel();
            uploadCall = null;
        }
    }

    /**
     * domain and path are joined as-is with no separator added, so one of them must carry the
     * slash between them.
     */
    public void get(String domain, String path, Callback callback) {

        // 创建okhttp3.Request对象
        Request request = new Request.Builder()
                .url(domain + path)
                .get()
                .addHeader("User-Agent", DeviceInfo.getInstance().getUserAgent())
                .build();

        client.newCall(request).enqueue(callback);

    }

    public void get(String url, Callback callback) {

        // 创建okhttp3.Request对象
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("User-Agent", DeviceInfo.getInstance().getUserAgent())
                .build();

        client.newCall(request).enqueue(callback);

    }

    /**
     * Sends postJson as a UTF-8 JSON body with the given token in X-Auth-Token.
     */
    public void asycJsonPost(String domain, String pathUrl, String postJson, String strauth,  Callback callback) {
        //创建请求对象Request，并将body传入
        Request request = new Request.Builder()
                .url(domain + pathUrl)
                .header("X-Auth-Token", strauth)
                .header("X-OS", "a")
                .post(RequestBody.create(postJson, MediaType.parse("application/json;charset=UTF-8")))
                .addHeader("User-Agent", DeviceInfo.getInstance().getUserAgent())
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Same JSON post as asycJsonPost, but to a full URL and without an auth token.
     */
    public void jsonPost(String url, String postJson, Callback callback) {

        Request request = new Request.Builder()
                .url(url)
                .header("X-OS", "a")
                .post(RequestBody.create(postJson, MediaType.parse("application/json;charset=UTF-8")))
                .addHeader("User-Agent", DeviceInfo.getInstance().getUserAgent())
                .build();
        client.newCall(request).enqueue(callback);
    }

    public void uploadImage(final String domain, final String pathUrl, File file, String strauth, final Callback callback) {
        // A null or missing file returns without enqueuing anything, so the callback is never
        // called.
        if (file == null || !file.exists()) {
            return;
        }
        // After the Chinese check from DeviceUtils, the tag is tested by substring in order and
        // the first match wins: a "ja-JP" tag yields "ja" and is sent as "ja#andr", and "en-GB"
        // yields "us". Anything unmatched yields "other".
        String locale = Locale.getDefault().toLanguageTag();
        String subDir;
        if (DeviceUtils.isChineseLocale(locale)) {
            subDir = "zh";
        }
        else if (locale.contains("ja")) {
            subDir = "ja";
        }
        else if (locale.contains("en")) {
            subDir = "us";
        }
        else {
            subDir = "other";
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .addFormDataPart("subDir", subDir+"#andr")
                .build();

        Request request = new Request.Builder()
                .url(domain + pathUrl)
                .header("X-Auth-Token", strauth)
                .header("X-OS", "a")
                .addHeader("User-Agent", DeviceInfo.getInstance().getUserAgent())
                .post(body)
                .build();

        // Not stored in uploadCall, so cancelUpload cannot stop an image upload.
        client.newCall(request).enqueue(callback);
    }

    public void uploadVideo(final String domain, final String pathUrl, File file, String strauth, VideoServerTask videoServerTask, final Callback callback) {
        if (file == null || !file.exists()) {
            return;
        }
        // Picks subDir the same way as uploadImage, so the two copies must change together to stay
        // consistent.
        String locale = Locale.getDefault().toLanguageTag();
        String subDir;
        if (DeviceUtils.isChineseLocale(locale)) {
            subDir = "zh";
        }
        else if (locale.contains("ja")) {
            subDir = "ja";
        }
        else if (locale.contains("en")) {
            subDir = "us";
        }
        else {
            subDir = "other";
        }
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .addFormDataPart("subDir", subDir + "#andr");
        // Wrapping the body with the task makes each whole-percent change in written bytes update
        // the task's progress and post an UploadProgressEvent.
        ExMultipartBody exMultipartBody = new ExMultipartBody(builder.build(), videoServerTask);

        Request request = new Request.Builder()
                .url(domain + pathUrl)
                .header("X-Auth-Token", strauth)
                .header("X-OS", "a")
                .addHeader("User-Agent", DeviceInfo.getInstance().getUserAgent())
                .post(exMultipartBody)
                .build();
        // Stored before enqueueing so cancelUpload can reach this call while it runs.
        uploadCall = client.newCall(request);
        uploadCall.enqueue(callback);
    }

    /**
     * Posts a multipart form holding one text field named by field.
     */
    public void asycFormDataPost(String domain, String pathUrl, String field, String value, String strauth,  Callback callback) {
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(field, value)
                .build();
        //创建请求对象Request，并将body传入
        Request request = new Request.Builder()
                .url(domain + pathUrl)
                .header("X-Auth-Token", strauth)
                .header("X-OS", "a")
                .addHeader("User-Agent", DeviceInfo.getInstance().getUserAgent())
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Unlike the other uploads, a null file is allowed and sends only the dataJson part; progress
     * goes to progressListener as a fraction of the body length, and no auth token is sent.
     */
    public void uploadFile(String fileUrl, File file, String dataJson, UploadProgress.ProgressListener progressListener, final Callback callback) {
        MultipartBody.Builder builder;
        if (file == null) {
            builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("dataJson", dataJson);

        } else {
            builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("application/octet-stream")))
                    .addFormDataPart("dataJson", dataJson);
        }
        ExMultipartBody exMultipartBody = new ExMultipartBody(builder.build(), progressListener);
        Request request = new Request.Builder()
                .url(fileUrl)
                .header("X-OS", "a")
                .addHeader("User-Agent", DeviceInfo.getInstance().getUserAgent())
                .post(exMultipartBody)
                .build();

        uploadCall = client.newCall(request);
        uploadCall.enqueue(callback);
    }
}
