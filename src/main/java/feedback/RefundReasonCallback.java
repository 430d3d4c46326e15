/*
 * Bridges an ApiClient response for refund reasons to a CrashResultCallback. A success body is
 * parsed into the refund-reason response type. A request failure and a body that fails to parse
 * both deliver null to the receiver. The error and its description are discarded, and a null
 * callback drops every result.
 */
package feedback;

import com.prilaren.crash.CrashResultCallback;
import com.prilaren.feedback.http.response.WechatRefundReasonResponse;
import com.prilaren.utils.JsonUtil;

import api.ApiClient;
import api.SubmitError;

public final class RefundReasonCallback implements ApiClient.ApiCallback {
    
    public final CrashResultCallback callback;
    
    public RefundReasonCallback(CrashResultCallback callback) {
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
        WechatRefundReasonResponse response = null;
        try {
            response = JsonUtil.readValue(responseJson, WechatRefundReasonResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (callback != null) {
            callback.onResult(response);
        }
    }
    
}
