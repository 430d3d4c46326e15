package com.prilaren.feedback.refund.model;

/**
 * One step of a refund: status 0 waiting, 1 refunded, 2 refused with shortText as reason and
 * detailText as the explanation (markup: <br/>, <b>..<b/>, <#RRGGBB>..<#RRGGBB/>).
 */
public class WechatRefundProgress {
    public int progressStatus;
    public String shortText;
    public String detailText;
    public long gmtCreate;
}
