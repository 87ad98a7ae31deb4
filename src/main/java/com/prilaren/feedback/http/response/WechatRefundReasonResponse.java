/*
 * Lists the refund reasons, each reason a short text.
 */
package com.prilaren.feedback.http.response;

import java.util.List;

/** The reasons a user can give for a refund. */
public class WechatRefundReasonResponse {
    public List<WechatRefundReasonConfig> reasons;

    public static class WechatRefundReasonConfig {
        public String shortText;

        /**
         * The no-argument form is for JSON reading; the other form builds a reason in code.
         */
        public WechatRefundReasonConfig() {
        }

        public WechatRefundReasonConfig(String shortText) {
            this.shortText = shortText;
        }
    }
}
