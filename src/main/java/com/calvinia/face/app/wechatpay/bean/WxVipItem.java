/*
 * A plain holder of an item name and a long end time, both set directly by whoever builds it.
 */
package com.calvinia.face.app.wechatpay.bean;

/** A purchase on the pay server: the item ("vip") and when it ends (0 never). */
public class WxVipItem {
    public String item;
    public long expiredTime;
}
