package network;

import java.util.Map;

import api.SubmitError;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The refund form's requests to the support server. It sends them through the HTTP client of
 * api.ApiClient, which the other support requests share.
 */
public final class ApiClient {
    public static final ApiClient instance = new ApiClient();

    public final OkHttpClient client = api.ApiClient.instance.httpClient;

    private ApiClient() {
    }

    /** Hears the outcome of a request: the body of a success, or the error and its text. */
    public interface Callback {
        void onSubmitSuccess(String jsonStr);

        void onSubmitFailed(SubmitError error, String errorMsg);
    }

    /** GET url with params as its query. */
    public void get(String url, Map<String, String> params, Callback callback) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            callback.onSubmitFailed(SubmitError.ParameterConstructError, url);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        client.newCall(new Request.Builder().url(builder.build()).get().build()).enqueue(new SubmitCallbackAdapter(callback));
    }
}
