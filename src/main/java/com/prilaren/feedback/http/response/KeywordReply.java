package com.prilaren.feedback.http.response;

import java.util.Locale;

import json.KeepMember;

/** A canned reply the server sends when a message contains keyword; one text per language. */
public class KeywordReply {
    public String keyword;
    public String eContent;
    public String cContent;

    @KeepMember
    public String getReplyContent() {
        return Locale.getDefault().getLanguage().equals("zh") ? cContent : eContent;
    }
}
