package com.velnoza.enhancefox.bean;

import java.io.Serializable;

import json.JsonField;

/**
 * Per-language strings keyed zh, en, ja and ar. Any key missing from the JSON leaves its field
 * null.
 */
public class LocalizedName implements Serializable {
    @JsonField("zh")
    public String zh;
    @JsonField("en")
    public String en;
    @JsonField("ja")
    public String ja;
    @JsonField("ar")
    public String ar;
}
