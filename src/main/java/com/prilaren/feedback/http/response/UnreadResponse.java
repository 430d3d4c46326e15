package com.prilaren.feedback.http.response;

/** How many replies this device has not read yet. */
public class UnreadResponse {
    public int unreadCount;
}
