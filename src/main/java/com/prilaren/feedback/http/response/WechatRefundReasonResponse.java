/*
 * Holds the refund reasons offered by the form, each wrapped in a small object carrying one reason
 * text.
 */
package com.prilaren.feedback.http.response;

import java.util.List;

/** The refund reasons the form offers. */
public class WechatRefundReasonResponse {
    public List<WechatRefundReasonConfig> reasons;

    public static class WechatRefundReasonConfig {
        public String reason;

        public WechatRefundReasonConfig() {
        }

        public WechatRefundReasonConfig(String reason) {
            this.reason = reason;
        }
    }
}
