package com.prilaren.feedback.http.response;

import com.prilaren.feedback.refund.model.WechatRefundProgressDto;

import java.util.List;

/** This device's refund applications, each with its progress. */
public class ListRefundProgressResponse {
    public List<WechatRefundProgressDto> dtoList;
}
