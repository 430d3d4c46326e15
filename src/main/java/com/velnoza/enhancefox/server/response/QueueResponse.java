/*
 * Holds pos and sec as two ints.
 */
package com.velnoza.enhancefox.server.response;

public class QueueResponse {
    public int pos;
    public int sec;
}
