/*
 * Wraps the purchase entries in a single list field named record.
 */
package com.calvinia.face.app.wechatpay.bean;

import java.util.List;

/** The purchases the pay server holds for the user. */
public class WxRecordResponse {
    public List<WxVipItem> record;
}
