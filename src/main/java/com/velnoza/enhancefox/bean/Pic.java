/*
 * Holds a picture URL with a flag marking it illegal, as a plain serializable holder with getters
 * and setters and no logic.
 */
package com.velnoza.enhancefox.bean;

import java.io.Serializable;

/**
 * 非法图片url参数实体类
 */
public class Pic implements Serializable {
    private String picUrl;
    private boolean illegal;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public boolean isIllegal() {
        return illegal;
    }

    public void setIllegal(boolean illegal) {
        this.illegal = illegal;
    }
}
