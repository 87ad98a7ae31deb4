/*
 * A lookup from each product id string to its WXPayGoodsBrief, read by key.
 */
package com.calvinia.face.app.wechatpay.bean;

import java.util.Map;

/** The pay server's products by id. */
public class WxGoodsResponse {
    public Map<String, WXPayGoodsBrief> goods;
}
