/*
 * Groups the three lists returned by the auto-reply request: replies, questions and question-type
 * replies.
 */
package com.prilaren.feedback.http.response;

import json.FieldName;
import json.KeepMember;

import java.util.List;

public class AutoReplyResponse {

    @FieldName("rList")
    public List<AppAutoReply> autoReplys;

    @FieldName("qList")
    public List<AppQuestion> questions;

    @FieldName("qtrList")
    public List<AppQuesTypeReply> appQuesTypeReplies;

    @KeepMember
    public boolean autoReplaysIsNull(){
        // Both checks treat a missing list and an empty list the same way; the questions list has
        // no such check.
        return autoReplys == null || autoReplys.size() <= 0;
    }

    @KeepMember
    public boolean questionTypeRepliesIsNull(){
        return appQuesTypeReplies == null || appQuesTypeReplies.size() <= 0;
    }
}
