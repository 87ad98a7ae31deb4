/*
 * Same two fields as WxLoginRequest; only the class tells the two requests apart.
 */
package com.calvinia.face.app.wechatpay.bean;

/** Unbinds a device from a WeChat account on the pay server. */
public class WxLogoutRequest {
    public String deviceCode;
    public String unionId;
}
