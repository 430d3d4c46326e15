package com.prilaren.feedback.http.response;

import com.prilaren.feedback.message.Message;

import java.util.List;

/** The messages the server holds for this device, newest first. */
public class MsgLoadResponse {
    public List<Message> msgs;
}
