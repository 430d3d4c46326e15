/*
 * Carries an authKey and appid for a token-generation call.
 */
package com.velnoza.enhancefox.server.request;

public class GenTokenRequest {
    public String authKey;
    public String appid;
}
