/*
 * Receives WeChat pay callbacks and turns each into an EventBus event. Loaded goods have their
 * prices cached by key in the "wxgoods" preferences and are then announced. A failed payment and a
 * payment result are each posted as a holder object.
 */
package app.data;

import android.content.SharedPreferences;
import android.util.Log;

import com.calvinia.face.app.wechatpay.bean.WXPayGoodsBrief;

import app.data.bridge.FlaggedValue;
import app.data.bridge.IndexHolder;
import app.data.bridge.ResponseHolder;

import app.config.SpManager;

import app.wxpay.WxPayManager;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class BillingCallback implements WxPayManager.PayListener {

    @Override
    public void onGoodsLoaded(Map<String, WXPayGoodsBrief> goods) {
        for (Map.Entry<String, WXPayGoodsBrief> entry : goods.entrySet()) {
            Log.e("BillingManager", "onQueryGoodDetailFinished: item: " + entry.getKey() + "  WXPayGoodsBrief: " + entry.getValue().price + "分钱");
        }
        // Prices are stored as the brief's string, and VipManager.getIntPref reads them back as
        // ints. Nothing is written for an empty map, so prices cached earlier stay.
        if (!goods.isEmpty()) {
            SharedPreferences.Editor editor = SpManager.getInstance().get("wxgoods").prefs.edit();
            for (Map.Entry<String, WXPayGoodsBrief> entry : goods.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue().price);
            }
            editor.apply();
        }
        // Posts 0 when goods arrived and 1 when the map was empty.
        EventBus.getDefault().post(new IndexHolder(goods.isEmpty() ? 1 : 0));
    }

    @Override
    public void onPayFailed(String str) {
        EventBus.getDefault().post(new ResponseHolder(1));
    }

    @Override
    public void onPaymentResult(boolean success) {
        EventBus.getDefault().post(new FlaggedValue(1, success));
    }

}
