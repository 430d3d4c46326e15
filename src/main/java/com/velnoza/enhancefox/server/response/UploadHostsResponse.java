/*
 * Maps each host string to an Integer value.
 */
package com.velnoza.enhancefox.server.response;

import java.util.Map;

public class UploadHostsResponse {
    public Map<String, Integer> hosts;
}
