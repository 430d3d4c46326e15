/*
 * A category of filters with an id, name, filter count and list of IntellFilter entries.
 * getLcTitle returns the localized title, or an empty string.
 */
package com.velnoza.enhancefox.bean;

import java.io.Serializable;
import java.util.List;

import json.KeepMember;

import app.util3.LanguageUtil;

public class IntellFilterKind implements Serializable {
    public int id;
    public String name;
    public LocalizedName localizedTitle;

    public int filterCount;

    public List<IntellFilter> res;

    @KeepMember
    public String getLcTitle() {
        return LanguageUtil.getLocalizedName(localizedTitle, "");
    }

}
