/*
 * Describes a reply tied to a question type, with one text for the CN channel, and an English and
 * a Chinese text for the other channel. It also carries the refund extension shared with
 * AppAutoReply. Plain getters and setters expose the fields, and getReplayContent picks which text
 * to show.
 */
package com.prilaren.feedback.http.response;

import json.KeepMember;

import feedback.ui.VersionChannel;

import java.util.Locale;

public class AppQuesTypeReply {

    private Long qtrId;

    private Long appId;

    private Long quesId;

    private String gpReply;

    private String cnReply;

    private String gpReplyCn;

    /**
     * Starts as a fresh RefundExtend, so getExtendObj returns non-null until setExtendObj replaces
     * it.
     */
    private AppAutoReply.RefundExtend extendObj = new AppAutoReply.RefundExtend();

    @KeepMember
    public String getReplayContent(VersionChannel channel){
        // The CN channel is checked before any locale check, so cnReply is returned even on a
        // non-Chinese device.
        if (channel == VersionChannel.VERSION_CN){
            return cnReply;
        }

        // Any other channel falls back to the device language: zh gives gpReplyCn, anything else
        // gives gpReply.
        Locale locale = Locale.getDefault();
        if (locale.getLanguage().equals("zh")){
            return gpReplyCn;
        } else {
            return gpReply;
        }
    }

    public Long getAppId() {
        return appId;
    }

    public String getCnReply() {
        return cnReply;
    }

    public AppAutoReply.RefundExtend getExtendObj() {
        return extendObj;
    }

    public String getGpReply() {
        return gpReply;
    }

    public String getGpReplyCn() {
        return gpReplyCn;
    }

    public Long getQtrId() {
        return qtrId;
    }

    public Long getQuesId() {
        return quesId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setCnReply(String cnReply) {
        this.cnReply = cnReply;
    }

    public void setExtendObj(AppAutoReply.RefundExtend extendObj) {
        this.extendObj = extendObj;
    }

    public void setGpReply(String gpReply) {
        this.gpReply = gpReply;
    }

    public void setGpReplyCn(String gpReplyCn) {
        this.gpReplyCn = gpReplyCn;
    }

    public void setQtrId(Long qtrId) {
        this.qtrId = qtrId;
    }

    public void setQuesId(Long quesId) {
        this.quesId = quesId;
    }
}
