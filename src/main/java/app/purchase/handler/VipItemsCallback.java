/*
 * Result listener for a purchase query that sets PurchaseActivity.hasVipItems to true when at
 * least one item comes back. It never sets the flag back to false, and a failed query leaves it
 * unchanged.
 */
package app.purchase.handler;

import com.calvinia.face.app.feature.purchase.PurchaseActivity;
import com.calvinia.face.app.wechatpay.bean.WxVipItem;

import app.wxpay.WxBillingManager;

import java.util.List;

// 查询 VIP 商品信息后的回调，用于设置 hasVipItems 标志
public class VipItemsCallback implements WxBillingManager.PurchaseQueryListener {

    public final PurchaseActivity activity;

    public VipItemsCallback(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchasesQueried(List<WxVipItem> purchaseList) {
        // A null or empty list is treated the same as no items, so the flag keeps its current
        // value.
        if (purchaseList != null && purchaseList.size() != 0) {
            activity.hasVipItems = true;
        }
    }

    @Override
    public void onQueryFailed() {
    }
}
