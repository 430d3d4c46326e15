/*
 * Pairs a numeric album id with an album directory string.
 */
package com.velnoza.enhancefox.bean.share;

public class ResultAlbum {
    public long albumId;
    public String albumDir;
}
