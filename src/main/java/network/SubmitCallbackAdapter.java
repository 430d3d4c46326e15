/*
 * Adapts OkHttp's callback to ApiClient.Callback. A network failure maps to NetwordError, a
 * non-2xx status or a missing body maps to ResponseError with the status code, and a successful
 * body is read into a string and passed on.
 */
package network;

import java.io.IOException;

import api.SubmitError;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Passes an HTTP answer to an ApiClient.Callback: the body of a 2xx answer, else an error. */
public final class SubmitCallbackAdapter implements Callback {
    public final ApiClient.Callback callback;

    public SubmitCallbackAdapter(ApiClient.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onSubmitFailed(SubmitError.NetwordError, e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The try-with-resources block closes the body on every path, including the early error
        // return.
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                callback.onSubmitFailed(SubmitError.ResponseError, "HTTP " + response.code());
                return;
            }
            callback.onSubmitSuccess(body.string());
        }
    }
}
