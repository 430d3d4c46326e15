/*
 * Drives the cloud album sharing flow: uploading a zipped album with its JSON description, looking
 * up a shared album by code, downloading and cancelling its zip, and sending a share link. Network
 * replies go to the ImportResponseCallback, CodeCheckResponseCallback and UploadResponseCallback
 * classes. Those classes translate the server's resultCode into calls on the listener interfaces
 * declared at the end of this class. Local checks cover whether a code was already used and
 * whether pasted text looks like a share message.
 */
package com.velnoza.enhancefox.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import analytics.AnalyticsHelper;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.ImportParam;
import com.velnoza.enhancefox.bean.share.RequestCheckCode;
import com.velnoza.enhancefox.bean.share.ResultUpload;
import com.prilaren.utils.JsonUtil;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.config.ShareCodeConfigUtil;
import com.velnoza.enhancefox.server.FailureCallback;
import com.velnoza.enhancefox.server.HttpClientHelper;
import com.velnoza.enhancefox.server.ExMultipartBody;

import device.DeviceInfo;

import download.CloudUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.editor.ShareCode;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.util3.MediaUtil;
import app.util3.ThreadUtil;

public final class ShareCodeManager {

    public ArrayList<Project> items = new ArrayList<>();

    /**
     * The instance is created eagerly, so the null check in getInstance only matters if instance
     * is set to null elsewhere.
     */
    public static ShareCodeManager instance = new ShareCodeManager();

    public static ShareCodeManager getInstance() {
        if (instance == null) {
            instance = new ShareCodeManager();
        }
        return instance;
    }

    /**
     * seq tags this upload so that UploadResponseCallback can drop its reply once
     * AlbumShareActivity2.uploadSeq has moved on; photoCount only chooses the analytics bucket on
     * success.
     */
    public void uploadAlbum(int seq, int photoCount, String zipPath, String data,
                            @NonNull UploadListener listener) {
        File file = null;
        // Clears ShareCodeConfigUtil.shareCodeRef before the new upload starts.
        ShareCodeConfigUtil.shareCodeRef = null;
        if (!TextUtils.isEmpty(zipPath)) {
            file = new File(zipPath);
        }
        HttpClientHelper client = HttpClientHelper.Holder.INSTANCE;
        UploadResponseCallback callback = new UploadResponseCallback(seq, listener, photoCount);
        // An empty or null zipPath sends only the dataJson part; otherwise the file goes first as
        // an octet-stream part named file, followed by dataJson.
        MultipartBody.Builder builder = file == null
                ? new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("dataJson", data)
                : new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .addFormDataPart("dataJson", data);
        // The listener is given to ExMultipartBody as well as to the response callback;
        // UploadListener extends UploadProgress.ProgressListener.
        ExMultipartBody body = new ExMultipartBody(builder.build(), listener);
        // The built call is also stored in client.currentCall as it is enqueued below.
        Request request = new Request.Builder()
                .url("https://api-service.example/enhancefox/album/upload").header("X-OS", "a")
                .addHeader("User-Agent", DeviceInfo.getInstance().getUserAgent()).post(body).build();
        (client.currentCall = client.client.newCall(request)).enqueue(callback);
    }

    /**
     * Cancels only the call registered under the ShareCode tag, the same tag downloadZip passes to
     * CloudUploader. Because the call is removed from callMap first, a second cancel finds nothing
     * and does nothing.
     */
    public void cancelDownload() {
        AnalyticsHelper.logEventWithValue("历史页_相册_云分享_取消下载", "3.5");

        CloudUploader uploader = CloudUploader.getInstance();
        Log.e("DownloadHelper", "cancelDownload: tag=ShareCode");
        HashMap<String, Call> callMap = uploader.callMap;
        if (callMap != null) {
            Call call = callMap.remove("ShareCode");
            if (call != null) {
                call.cancel();
            }
        }
    }

    public void downloadZip(final ImportParam param, final String code, @NonNull DownloadListener listener) {
        // The zip is named after the code inside MediaUtil.shareCodeDir, so code AB12CD34EF is
        // saved as AB12CD34EF.zip there.
        String zipPath = MediaUtil.shareCodeDir + code + ".zip";
        // The download runs off the calling thread, and the listener is handed to CloudUploader
        // together with the ShareCode tag.
        ThreadUtil.runBackground(() -> {
            CloudUploader.getInstance().downloadFile(param.getZipDownloadUrl(), zipPath, "ShareCode", listener);
        });
    }

    public void shareLink(Activity activity, ShareCode shareCode) {
        // Does nothing without an activity, a share code, or a non-empty code.
        if (activity == null || shareCode == null || TextUtils.isEmpty(shareCode.getCode())) {
            return;
        }
        String shareUrl = "https://site.example/" + "enhancefox/photo-library.html?code=";
        String link = shareUrl + shareCode.getCode();

        // click_the_link is formatted with the link first and the code second, so its placeholders
        // must take them in that order.
        Intent shareIntent = MediaUtil.createShareIntent(String.format(activity.getString(R.string.click_the_link), link, shareCode.getCode()), "", "");
        activity.startActivity(Intent.createChooser(shareIntent, "Share to："));
    }

    public void fetchSharedAlbum(String code, @NonNull final ImportListener listener) {
        // An empty code fails at once through onError, without sending any request.
        if (TextUtils.isEmpty(code)) {
            listener.onError();
            return;
        }
        String url = "https://api-service.example/" + "enhancefox/albums/shared?code=" + code;
        HttpClientHelper client = HttpClientHelper.Holder.INSTANCE;
        ImportResponseCallback callback = new ImportResponseCallback(listener);
        Request request = new Request.Builder().url(url).get()
                .addHeader("User-Agent", DeviceInfo.getInstance().getUserAgent()).build();
        // Unlike uploadAlbum, this call is not stored in currentCall.
        client.client.newCall(request).enqueue(callback);
    }

    /** Asks the backend which of this user's share codes have expired; the answer goes to listener. */
    public void checkShareCodes(@NonNull CodeCheckListener listener) {
        RequestCheckCode body = new RequestCheckCode();
        // The user id from UserManager identifies whose codes the backend checks.
        body.userId = UserManager.getInstance().getUserUuid();
        HttpClientHelper.Holder.INSTANCE.postJson("https://api-service.example/enhancefox/album/shared/check",
                JsonUtil.serialize(body), new CodeCheckResponseCallback(listener));
    }

    /**
     * The comparison ignores case, so a code ab12 matches a stored AB12; an empty list returns
     * false at once.
     */
    public static boolean isShareCodeUsed(String code) {
        ShareCodeConfigUtil.ensureProjectLoaded();
        if (ShareCodeConfigUtil.project.usedShareCodes.size() == 0) {
            return false;
        }
        ShareCodeConfigUtil.ensureProjectLoaded();
        for (String s : ShareCodeConfigUtil.project.usedShareCodes) {
            if (s.equalsIgnoreCase(code)) return true;
        }
        return false;
    }

    /**
     * Whether text is a share message of this app (see shareLink): it names the app and ends
     * with a 10-character code of letters and digits.
     */
    public static boolean isValidShareText(String text, String appName) {
        // With appName MyApp, the text "Join me on MyApp AB12cd34EF" passes because its last ten
        // characters are letters and digits. Text of ten characters or fewer is rejected, so a
        // bare code without the app name cannot pass.
        if (TextUtils.isEmpty(text) || text.length() <= 10 || TextUtils.isEmpty(appName)
                || !text.contains(appName)) {
            return false;
        }
        return text.substring(text.length() - 10).matches("[A-Za-z0-9]{10}");
    }

    public interface ImportListener extends FailureCallback {
        void onImportParsed(ImportParam param);

        void onImportNotFound();

        void onImportExpired();
    }

    public interface BoardFlagListener extends FailureCallback {
        void onSuccess();
    }

    /**
     * FileCheckResponseCallback casts its FileCheckListener to AlbumShareCheckCallback, so
     * implementations passed to it must be that class.
     */
    public interface FileCheckListener extends FailureCallback {

    }

    /**
     * CodeCheckResponseCallback casts its CodeCheckListener to HistoryCodeRefresher on success, so
     * implementations must be that type.
     */
    public interface CodeCheckListener extends FailureCallback {

    }

    /**
     * UploadResponseCallback calls onUploaded or onError only while the upload's seq is still
     * current.
     */
    public interface UploadListener extends FailureCallback, UploadProgress.ProgressListener {
        void onUploaded(ResultUpload resultUpload);

        void onProgress(float progress);
    }

    /**
     * Receives the picture paths the server reports as missing, or every path when the server
     * lists none.
     */
    public interface MissingPathsListener {
        void onMissingPaths(List<String> path);
    }

    public interface DownloadListener {
        void onStart();

        void onDownloadSuccess();

        void onDownloadFailed();

        void onDownloadProgress(int progress);
    }

}
