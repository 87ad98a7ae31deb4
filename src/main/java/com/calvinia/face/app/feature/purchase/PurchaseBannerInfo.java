/*
 * A plain data holder; showBanners shows only title and content, as text.
 */
package com.calvinia.face.app.feature.purchase;

/**
 * A banner of the VIP offer: its picture (a bundled asset or a URL) and its texts.
 */
public class PurchaseBannerInfo {
    public String image;
    public String title;
    public String content;
}
