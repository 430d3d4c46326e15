/*
 * Same shape as TaskResult, but data is a string array.
 */
package com.velnoza.enhancefox.server.response;

public class TaskResult2 {

    public String msg;
    public int resultCode;
    public String[] data;
}
