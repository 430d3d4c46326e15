package com.prilaren.feedback.http.response;

/** The id the server gave a sent message. */
public class MsgSendResponse {
    public long msgId;
}
