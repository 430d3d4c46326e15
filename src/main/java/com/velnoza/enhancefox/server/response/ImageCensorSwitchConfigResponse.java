/*
 * Holds one boolean switch read from the image-censor config.
 */
package com.velnoza.enhancefox.server.response;

public class ImageCensorSwitchConfigResponse {
    public boolean imgCensor;
}
