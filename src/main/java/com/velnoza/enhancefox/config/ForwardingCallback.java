/*
 * Adapts an HTTP response listener to a ValueReceiver. Success delivers the response object and
 * any error delivers null, so the receiver must treat null as a failure.
 */
package com.velnoza.enhancefox.config;

import com.velnoza.enhancefox.http.HttpUtil.ResponseListener;

import listener2.ValueReceiver;

import errors.RequestError;

public final class ForwardingCallback implements ResponseListener<Object> {
    public final ValueReceiver target;

    public ForwardingCallback(ValueReceiver forwardTo) {
        target = forwardTo;
    }

    @Override
    public final void onSuccess(Object assetsConfig) {
        target.receive(assetsConfig);
    }

    @Override
    public final void onError(RequestError errorInfo) {
        // Error details are dropped here; only null reaches the target.
        target.receive(null);
    }
}
