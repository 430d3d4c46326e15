/*
 * Bridges an ApiClient response for refund progress to a CrashResultCallback. A success body is
 * parsed into ListRefundProgressResponse and passed on. Both a request failure and a JSON parse
 * error deliver null, so the receiver must treat null as "no data". With a null callback, every
 * result is dropped.
 */
package feedback;

import com.prilaren.crash.CrashResultCallback;
import com.prilaren.feedback.http.response.ListRefundProgressResponse;
import com.prilaren.utils.JsonUtil;

import api.ApiClient;
import api.SubmitError;

public final class RefundProgressCallback implements ApiClient.ApiCallback {
    
    public final CrashResultCallback callback;
    
    public RefundProgressCallback(CrashResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(SubmitError error, String desc) {
        if (callback != null) {
            callback.onResult(null);
        }
    }

    @Override
    public final void onSuccess(String responseJson) {
        ListRefundProgressResponse response = null;
        try {
            response = JsonUtil.readValue(responseJson, ListRefundProgressResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if (callback != null) {
            callback.onResult(response);
        }
    }
    
}
