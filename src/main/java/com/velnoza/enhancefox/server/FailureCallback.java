/*
 * Failure hook that the censor service's token and censor callbacks extend.
 */
package com.velnoza.enhancefox.server;

public interface FailureCallback {
    void onError();
}
