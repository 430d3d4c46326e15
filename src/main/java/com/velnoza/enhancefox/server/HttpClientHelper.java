package com.velnoza.enhancefox.server;

import com.velnoza.enhancefox.http.OkHttpManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

/**
 * The backend calls of the server classes, made through PostMan on the app's one OkHttp client.
 * currentCall holds the share upload in flight, so a cancel can reach it.
 */
public final class HttpClientHelper {
    public final OkHttpClient client = OkHttpManager.getInstance().getClient();
    public Call currentCall;

    public static final class Holder {
        public static final HttpClientHelper instance = new HttpClientHelper();
        public static final HttpClientHelper INSTANCE = instance;
    }

    public static final class HttpClientHolder {
        public static final HttpClientHelper instance = Holder.instance;
    }

    /** GET domain + path; the caller supplies the slash between them. */
    public void get2(String domain, String path, Callback callback) {
        PostMan.getInstance().get(domain, path, callback);
    }

    /** POST one form field to domain + path with the auth token header. */
    public void postMultipart(String domain, String path, String field, String value, String token, Callback callback) {
        PostMan.getInstance().asycFormDataPost(domain, path, field, value, token, callback);
    }

    /** POST a JSON body to url. */
    public void postJson(String url, String json, Callback callback) {
        PostMan.getInstance().jsonPost(url, json, callback);
    }

    public void post(String url, String json, Callback callback) {
        postJson(url, json, callback);
    }
}
