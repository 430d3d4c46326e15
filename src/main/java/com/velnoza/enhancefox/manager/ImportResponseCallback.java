/*
 * Maps the server reply to a shared-album lookup sent by ShareCodeManager.fetchSharedAlbum onto at
 * most one ImportListener method. resultCode 100 with non-empty data is parsed into ImportParam
 * and passed to onImportParsed. Code -2000 calls onImportNotFound and -2001 calls onImportExpired.
 * Anything else, including a failed transport, an unsuccessful HTTP status or bad JSON, calls
 * onError.
 */
package com.velnoza.enhancefox.manager;

import android.text.TextUtils;

import com.velnoza.enhancefox.bean.ImportParam;
import com.prilaren.utils.JsonUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class ImportResponseCallback implements Callback {

    public final ShareCodeManager.ImportListener listener;

    public ImportResponseCallback(ShareCodeManager.ImportListener listener) {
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
        // A null body produces no listener call.
        if (response.body() != null) {
            try {
                JSONObject jo = new JSONObject(response.body().string());
                // A missing resultCode, an unknown code such as 500, or code 100 without non-empty
                // data all fall through to onError below.
                if (jo.has("resultCode")) {
                    int resultCode = jo.getInt("resultCode");
                    if (resultCode == 100) {
                        if (jo.has("data")) {
                            String data = jo.getString("data");
                            if (!TextUtils.isEmpty(data)) {
                                ImportParam param = JsonUtil.deserialize(data, ImportParam.class);
                                // 执行回调
                                listener.onImportParsed(param);
                                return;
                            }
                        }
                    } else if (resultCode == -2000) {
                        listener.onImportNotFound();
                        return;
                    } else if (resultCode == -2001) {
                        listener.onImportExpired();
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
