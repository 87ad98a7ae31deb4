/*
 * A plain data holder whose price is kept as text, not a number.
 */
package com.calvinia.face.app.wechatpay.bean;

/** One WeChat pay product: its price in fen. */
public class WXPayGoodsBrief {
    public String price;
}
