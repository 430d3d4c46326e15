package com.velnoza.enhancefox.bean;

import java.io.Serializable;

import json.JsonField;

public class LocalizedDes implements Serializable {
    /**
     * JSON keys zh-Hans, en and ja map to these fields. The Chinese key differs from the "zh" used
     * by LocalizedName.
     */
    @JsonField("zh-Hans")
    public String zh;
    @JsonField("en")
    public String en;
    @JsonField("ja")
    public String ja;
}
