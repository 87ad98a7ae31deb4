/*
 * Holds one refund step as sent by the server, with its time in gmtCreate.
 */
package com.prilaren.feedback.refund.model;

/**
 * One step of a refund: its status (0 submitted, 1 refunded, 2 refused), its short text (the
 * title, "<refuse text>_<reason>" for a refusal) and detailed text, and when it happened.
 */
public class WechatRefundProgress {
    public int progressStatus;
    public String shortText;
    public String detailText;
    public long gmtCreate;
}
