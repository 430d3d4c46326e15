package com.velnoza.enhancefox.bean.video;

import annotation.KeepMember;

public class ResultTemplate {
    public String name;
    public int id;
    public String image;
    public String thumb;
    public String type;
    public float[] posInfo;
    public String bgColor;

    @KeepMember
    public String getTemplateAssetPath() {
        return "video/template/" + name;
    }

    @KeepMember
    public String getImageAssetPath() {
        return "video/image/" + image;
    }

    @KeepMember
    public String getThumbAssetPath() {
        // Unlike the two paths above, this one is a full asset URI, for loaders that take URIs
        // rather than asset-relative paths.
        return "file:///android_asset/video/thumb/" + thumb;
    }
}
