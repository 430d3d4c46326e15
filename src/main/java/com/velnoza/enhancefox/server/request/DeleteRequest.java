/*
 * Sends one urls string for a delete call.
 */
package com.velnoza.enhancefox.server.request;

public class DeleteRequest {
    public String urls;
}
