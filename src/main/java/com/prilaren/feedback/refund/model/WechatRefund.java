/*
 * Serializable holder for one refund request: ids, reason text and detail, wxid, wxorderNum,
 * wxorderMoney, and two picture-string lists that start empty rather than null.
 */
package com.prilaren.feedback.refund.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WechatRefund implements Serializable {
    public static final long serialVersionUID = -2336262104100157587L;
    public Long id;
    public Long uid;
    public Long appId;
    public String refundReason;
    public String refundReasonDetail;
    public String wxid;
    public String wxorderNum;
    public List<String> dealPics = new ArrayList<>();
    public Float wxorderMoney;
    public List<String> otherPics = new ArrayList<>();
}
