/*
 * Holds a share code together with its creation time as a long.
 */
package com.velnoza.enhancefox.bean.share;

public class ResultUpload {
    public String shareCode;
    public long createTime;
}
