/*
 * Holds one auto-reply entry from the auto-reply response: Chinese and English text, an order
 * value and a refund extension. It also has display helpers that pick the text by device language
 * and format a stored millisecond time.
 */
package com.prilaren.feedback.http.response;

import json.FieldName;
import json.KeepMember;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class AppAutoReply {

    @FieldName("rid")
    public Long rid;

    @FieldName("appId")
    public Long appId;

    @FieldName("rOrder")
    public Integer rOrder;

    @FieldName("eContent")
    public String eContent;

    @FieldName("cContent")
    public String cContent;

    @FieldName("extendObj")
    public RefundExtend extendObj = new RefundExtend();

    @KeepMember
    public boolean isQuestionAutoReply;
    @KeepMember
    public boolean isReplyForQues;

    @KeepMember
    private long time;

    @KeepMember
    public String getReplyContent() {
        // Only the language code is compared, so any Chinese locale, such as zh_CN or zh_TW,
        // selects cContent; every other language gets eContent.
        Locale locale = Locale.getDefault();
        if(locale.getLanguage().equals("zh")) {
            return cContent;
        } else {
            return eContent;
        }
    }

    @KeepMember
    public String getFormatTime() {
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        return dateFormat.format(new Date(time));
    }

    public static class RefundExtend {
        @FieldName("supportRefund")
        public int supportRefund;
    }
}
