/*
 * TypeReference with String as its type argument; the loader given to the constructor is not kept.
 */
package app.purchase.handler;

import com.fasterxml.jackson.core.type.TypeReference;

// 以 String 为类型参数的空子类
public class BannerTextCallback extends TypeReference<String> {
    public BannerTextCallback(PurchaseBannerLoader loader) {
    }
}
