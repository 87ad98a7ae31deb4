/*
 * Carries the user's refunds as one list, each refund with its progress steps.
 */
package com.prilaren.feedback.http.response;

import com.prilaren.feedback.refund.model.WechatRefundProgressDto;

import java.util.List;

/** The user's refunds with their steps, newest first. */
public class ListRefundProgressResponse {
    public List<WechatRefundProgressDto> refundProgress;
}
