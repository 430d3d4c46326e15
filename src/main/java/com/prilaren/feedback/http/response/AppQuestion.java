/*
 * Represents a question that is both read from the auto-reply response and stored locally through
 * LitePal's DataSupport. It has Chinese and English wording and a raw JSON string in extend.
 * getContent chooses the wording by device language, and getDataFromExtend parses extend on demand
 * into a cached Jackson tree so named values can be read from it.
 */
package com.prilaren.feedback.http.response;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import json.FieldName;
import json.KeepMember;

import java.io.IOException;
import java.util.Locale;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class AppQuestion extends DataSupport {

    @FieldName("qid")
    public Long qid;

    @FieldName("appId")
    public Long appId;

    @FieldName("cQues")
    public String cQues;

    @FieldName("eQues")
    public String eQues;

    @FieldName("extend")
    private String extend;

    @FieldName("hasReply")
    private Integer hasReply;

    @FieldName("inviteFlag")
    public boolean inviteFlag;

    /**
     * Not stored as a column; it only caches the parsed form of extend for getDataFromExtend.
     */
    @Column(ignore = true)
    @KeepMember
    private JsonNode extendJsonNode;

    @KeepMember
    public String getContent() {
        Locale locale = Locale.getDefault();
        if(locale.getLanguage().equals("zh")) {
            return cQues;
        } else {
            return eQues;
        }
    }

    @Nullable
    public JsonNode getDataFromExtend(String nodeName){
        // Parsing happens once: the tree is built only when no cache exists and extend is
        // non-empty. If readTree throws, null is returned and nothing is cached, so the next call
        // tries again.
        if (extendJsonNode == null && !TextUtils.isEmpty(extend)){
            try {
                extendJsonNode = new ObjectMapper().readTree(extend);
            }catch (IOException e){
                e.printStackTrace();
                return null;
            }
        }

        if (extendJsonNode != null){
            // Jackson's get returns null when the tree has no field of that name.
            return extendJsonNode.get(nodeName);
        }

        return null;
    }

    public Long getAppId() {
        return appId;
    }

    public Long getQid() {
        return qid;
    }

    public String getcQues() {
        return cQues;
    }

    public String geteQues() {
        return eQues;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setQid(Long qid) {
        this.qid = qid;
    }

    public void setcQues(String cQues) {
        this.cQues = cQues;
    }

    public void seteQues(String eQues) {
        this.eQues = eQues;
    }
}
