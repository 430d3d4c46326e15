/*
 * Four int switches that keep the value 1 when the JSON omits them.
 */
package com.velnoza.enhancefox.server.response;

public class NoticeSwitchConfigResponse {
    public int picEnhanceApi = 1;
    public int cnPicEnhanceApi = 1;
    public int videoEnhanceApi = 1;
    public int cnVideoEnhanceApi = 1;
}
