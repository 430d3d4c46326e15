/*
 * Data holder carrying an id string and an int count.
 */
package com.velnoza.enhancefox.bean.VideoEnhance;

public class RequestProCard {
    public String id;
    public int cnt;
}
