/*
 * Adapts an OkHttp callback to the app's ApiCallback: transport failures become NetwordError,
 * non-2xx or bodiless answers ResponseError with the status code, and anything else hands the body
 * text on.
 */
package api;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Passes an HTTP answer to an ApiCallback: the body of a 2xx answer, else an error. */
public final class ResponseHandler implements Callback {
    public final ApiClient.ApiCallback callback;

    public ResponseHandler(ApiClient.ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onFailure(SubmitError.NetwordError, e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Try-with-resources closes the body on every path, including the early return;
        // body.string() reads it fully before that close.
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                callback.onFailure(SubmitError.ResponseError, "HTTP " + response.code());
                return;
            }
            callback.onSuccess(body.string());
        }
    }
}
