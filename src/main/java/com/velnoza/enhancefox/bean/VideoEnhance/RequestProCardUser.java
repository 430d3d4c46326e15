/*
 * Data holder that carries a single public id string.
 */
package com.velnoza.enhancefox.bean.VideoEnhance;

public class RequestProCardUser {
    public String id;
}
