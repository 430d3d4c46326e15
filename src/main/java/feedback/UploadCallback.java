/*
 * Relays upload outcomes to a FeedbackUploader.UploadListener. A request failure calls onError
 * with the SubmitError only and drops the description. A success body that fails to parse still
 * calls onUploaded, with a null response, rather than onError.
 */
package feedback;

import com.prilaren.feedback.http.response.UploadResponse;
import com.prilaren.utils.JsonUtil;

import api.ApiClient;
import api.SubmitError;

public final class UploadCallback implements ApiClient.ApiCallback {

    public final FeedbackUploader.UploadListener listener;

    public UploadCallback(FeedbackUploader.UploadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onFailure(SubmitError error, String desc) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    @Override
    public final void onSuccess(String responseJson) {
        UploadResponse response = null;
        try {
            response = JsonUtil.readValue(responseJson, UploadResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onUploaded(response);
        }
    }
}
