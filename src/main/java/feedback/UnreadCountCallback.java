/*
 * Turns an ApiClient response into an unread-message count for a CrashResultCallback. A success
 * body is parsed into UnreadResponse and its unreadCount is passed on. Both a failure and an
 * unparsable body deliver 0, so the receiver cannot tell "nothing unread" from "unknown".
 */
package feedback;

import com.prilaren.crash.CrashResultCallback;
import com.prilaren.feedback.http.response.UnreadResponse;
import com.prilaren.utils.JsonUtil;

import api.ApiClient;
import api.SubmitError;

public final class UnreadCountCallback implements ApiClient.ApiCallback {
    
    public final CrashResultCallback callback;
    
    public UnreadCountCallback(CrashResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(SubmitError error, String desc) {
        if (callback != null) {
            callback.onResult(0);
        }
    }

    @Override
    public final void onSuccess(String responseJson) {
        UnreadResponse response = null;
        try {
            response = JsonUtil.readValue(responseJson, UnreadResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if (callback != null) {
            callback.onResult(response == null ? 0 : response.unreadCount);
        }
    }
    
}
