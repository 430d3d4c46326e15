/*
 * A display item with id, image path and content; getContent returns localized text through
 * LanguageUtil, falling back to content.
 */
package com.velnoza.enhancefox.bean;

import json.KeepMember;

import app.util3.LanguageUtil;

public class GoodDisplay {
    public LocalizedName localizedContent;
    public int id;
    public String content;
    public String imagePath;

    @KeepMember
    public String getContent() {
        return LanguageUtil.getLocalizedName(localizedContent, content);
    }
}
