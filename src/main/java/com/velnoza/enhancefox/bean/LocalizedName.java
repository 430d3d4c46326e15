/*
 * A serializable name in four languages, read from JSON keys zh, en, ja and ar, and passed to
 * LanguageUtil.getLocalizedName by the beans here.
 */
package com.velnoza.enhancefox.bean;

import java.io.Serializable;

import json.FieldName;

public class LocalizedName implements Serializable {
    @FieldName("zh")
    public String zh;
    @FieldName("en")
    public String en;
    @FieldName("ja")
    public String ja;
    @FieldName("ar")
    public String ar;
}
