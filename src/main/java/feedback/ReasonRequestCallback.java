package feedback;

import api.ApiClient;
import api.SubmitError;

/** Hands the answer of the refund reason request to the callback that reads it. */
public final class ReasonRequestCallback implements network.ApiClient.Callback {
    public final ApiClient.ApiCallback callback;

    public ReasonRequestCallback(ApiClient.ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubmitSuccess(String jsonStr) {
        callback.onSuccess(jsonStr);
    }

    @Override
    public void onSubmitFailed(SubmitError error, String errorMsg) {
        callback.onFailure(error, errorMsg);
    }
}
