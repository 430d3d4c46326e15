/*
 * Carries the list of message ids that the server returns after auto-reply messages are sent.
 */
package com.prilaren.feedback.http.response;

import json.FieldName;

import java.util.List;

public class AutoMsgSendResponse {

    @FieldName("msgIds")
    public List<Long> msgIds;

}
