package com.prilaren.feedback.refund.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A refund application as the form saves it and the server returns it. */
public class WechatRefund implements Serializable {
    public String wxorderNum;
    public Float wxorderMoney = 0f;
    public String refundReason;
    public String refundReasonDetail;
    public List<String> dealPics = new ArrayList<>();
    public List<String> otherPics = new ArrayList<>();
    public String wxid;
}
