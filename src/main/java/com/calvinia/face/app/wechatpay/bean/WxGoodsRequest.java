/*
 * Holds a single long time value; nothing in this class fills it in.
 */
package com.calvinia.face.app.wechatpay.bean;

/** The pay server's product query, stamped with the client time. */
public class WxGoodsRequest {
    public long time;
}
