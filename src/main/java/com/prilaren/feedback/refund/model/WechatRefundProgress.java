package com.prilaren.feedback.refund.model;

/** One step of a refund: status 0 waiting, 1 refunded, others refused with shortText as reason. */
public class WechatRefundProgress {
    public int progressStatus;
    public String shortText;
    public long gmtCreate;
}
