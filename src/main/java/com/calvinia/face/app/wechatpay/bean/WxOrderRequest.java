/*
 * Five public fields filled by the caller: op is an int, the rest are strings, all unchecked.
 */
package com.calvinia.face.app.wechatpay.bean;

/** A new order on the pay server: the kind (op), the product, the buyer, and the order to retry. */
public class WxOrderRequest {
    public int op;
    public String deviceCode;
    public String goodsId;
    public String unionId;
    public String orderId;
}
