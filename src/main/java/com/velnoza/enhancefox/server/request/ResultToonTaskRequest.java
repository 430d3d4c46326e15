/*
 * Sends taskIds as one string, not a list.
 */
package com.velnoza.enhancefox.server.request;

public class ResultToonTaskRequest {
    public int vipType;
    public String taskIds;
    public int platform;
}
