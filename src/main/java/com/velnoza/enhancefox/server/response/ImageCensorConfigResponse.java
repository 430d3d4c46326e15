/*
 * Holds the appId, apiKey and secretKey of the image-censor config.
 */
package com.velnoza.enhancefox.server.response;

public class ImageCensorConfigResponse {
    public String appId;
    public String apiKey;
    public String secretKey;
}
