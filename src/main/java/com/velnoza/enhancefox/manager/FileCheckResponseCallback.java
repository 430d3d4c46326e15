/*
 * Handles the reply to a file-existence check for an album share. On HTTP success with resultCode
 * 100 and non-empty data, it parses ResultCheckFile. It then reports the missing picture paths to
 * the MissingPathsListener held by the AlbumShareCheckCallback and counts down that callback's
 * latch. All other outcomes call onError without touching the latch. The listener passed in must
 * be an AlbumShareCheckCallback for the cast to succeed.
 */
package com.velnoza.enhancefox.manager;

import android.text.TextUtils;

import com.velnoza.enhancefox.activity.album.AlbumShareCheckCallback;
import com.velnoza.enhancefox.bean.share.ResultCheckFile;
import com.prilaren.utils.JsonUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class FileCheckResponseCallback implements Callback {

    public final ShareCodeManager.FileCheckListener listener;

    public FileCheckResponseCallback(ShareCodeManager.FileCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.getMessage();
        // 执行回调
        listener.onError();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            response.close();
            // 执行回调
            listener.onError();
            return;
        }
        if (response.body() != null) {
            try {
                JSONObject jo = new JSONObject(response.body().string());
                if (jo.has("resultCode") && jo.getInt("resultCode") == 100
                        && jo.has("data")) {
                    String data = jo.getString("data");
                    if (!TextUtils.isEmpty(data)) {
                        ResultCheckFile resultCheckFile = JsonUtil.deserialize(data, ResultCheckFile.class);
                        // Any other listener type throws ClassCastException here, which the catch
                        // turns into onError.
                        AlbumShareCheckCallback checkCallback = (AlbumShareCheckCallback) listener;
                        // When the reply has no notExistPicPaths, every path of the shared file is
                        // reported as missing; a file with 5 picPaths and no list yields all 5.
                        List<String> notExistPicPaths;
                        // 执行回调：没有缺失列表时，按全部路径处理
                        if (resultCheckFile != null && (notExistPicPaths = resultCheckFile.notExistPicPaths) != null)
                            checkCallback.listener.onMissingPaths(notExistPicPaths);
                        else
                            checkCallback.listener.onMissingPaths(checkCallback.file.picPaths);
                        // The latch is counted down only after the missing paths were reported,
                        // and only on this success path.
                        checkCallback.latch.countDown();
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
    }
}
