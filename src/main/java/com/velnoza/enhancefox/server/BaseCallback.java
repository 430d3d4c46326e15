/*
 * Declares one no-argument error hook, onError, for implementers to supply.
 */
package com.velnoza.enhancefox.server;

public interface BaseCallback {
    void onError();
}
