/*
 * Pairs a picture name with a float score kept for each picture.
 */
package com.velnoza.enhancefox.bean.share;

public class UploadPicParam {
    public String picName;
    // 敏感内容评分
    public float nsfwScore;
}
