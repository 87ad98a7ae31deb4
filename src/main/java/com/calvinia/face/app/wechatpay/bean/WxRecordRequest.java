/*
 * The same device code and union id pair as the login and logout requests.
 */
package com.calvinia.face.app.wechatpay.bean;

/** The pay server's purchase query for a device and WeChat account. */
public class WxRecordRequest {
    public String deviceCode;
    public String unionId;
}
