/*
 * Reports whether the bout-end request reached the server by forwarding success or error to a
 * BoutEndListener.
 */
package com.prilaren.feedback.message;

import android.util.Log;

import listener.BoutEndListener;

import http.ApiClient;
import api.SubmitError;

public final class BoutEndCallback implements ApiClient.Callback {
    public final BoutEndListener callback;

    public BoutEndCallback(BoutEndListener boutEndListener) {
        this.callback = boutEndListener;
    }

    @Override
    public void onError(SubmitError error, String s) {
        Log.e("MessageManager", "sendBoutEnd error");
        if (this.callback != null) {
            // Unlike the load callbacks, this flag means success: false on error, true on success.
            // The response body is not read.
            this.callback.onBoutEnd(false);
        }
    }

    @Override
    public void onSuccess(String response) {
        if (this.callback != null) {
            this.callback.onBoutEnd(true);
        }
    }
}
