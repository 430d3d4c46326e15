/*
 * An FAQ entry whose getters return localized question and answer text through LanguageUtil, with
 * the plain question and answer fields as fallbacks.
 */
package com.velnoza.enhancefox.bean;

import json.KeepMember;

import app.util3.LanguageUtil;

public class FAQ {
    public LocalizedName localizedQuestion;
    public LocalizedName localizedAnswer;
    public int questionId;
    public String answer;
    public String question;

    @KeepMember
    public String getAnswer() {
        return LanguageUtil.getLocalizedName(localizedAnswer, answer);
    }

    @KeepMember
    public String getQuestion() {
        return LanguageUtil.getLocalizedName(localizedQuestion, question);
    }
}
