/*
 * Plain holder for a single user id string, with no logic.
 */
package com.velnoza.enhancefox.bean.share;

public class RequestCheckCode {
    // 用户id
    public String userId;
}
