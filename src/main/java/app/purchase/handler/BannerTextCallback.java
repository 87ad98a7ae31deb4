package app.purchase.handler;

import e.h.a.b.b0.b;

// 以 String 为类型参数的空子类
public class BannerTextCallback extends b<String> {
    /**
     * The loader argument is ignored, so the instance holds no state.
     */
    public BannerTextCallback(PurchaseBannerLoader loader) {
    }
}
