/*
 * Carries the device code and union id as plain strings, without any checks.
 */
package com.calvinia.face.app.wechatpay.bean;

/** Binds a device to a WeChat account on the pay server. */
public class WxLoginRequest {
    public String deviceCode;
    public String unionId;
}
