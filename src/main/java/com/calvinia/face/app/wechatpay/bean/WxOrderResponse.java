/*
 * Every field, the timestamp included, is a string, so the values are carried along without any
 * number conversion.
 */
package com.calvinia.face.app.wechatpay.bean;

/** The pay server's order with the fields of WeChat's pay request. */
public class WxOrderResponse {
    public String orderId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
