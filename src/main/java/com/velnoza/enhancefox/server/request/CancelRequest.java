/*
 * Carries one string key for a cancel call.
 */
package com.velnoza.enhancefox.server.request;

public class CancelRequest {
    public String key;

    public CancelRequest() {
    }
}
