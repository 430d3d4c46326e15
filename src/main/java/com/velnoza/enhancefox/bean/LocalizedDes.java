/*
 * Serializable text in three languages, read from JSON keys zh-Hans, en and ja.
 */
package com.velnoza.enhancefox.bean;

import java.io.Serializable;

import json.FieldName;

public class LocalizedDes implements Serializable {
    @FieldName("zh-Hans")
    public String zh;
    @FieldName("en")
    public String en;
    @FieldName("ja")
    public String ja;
}
