/*
 * Holds msg, resultCode and a single data string.
 */
package com.velnoza.enhancefox.server.response;

public class TaskResult {
    public String msg;
    public int resultCode;
    public String data;
}
