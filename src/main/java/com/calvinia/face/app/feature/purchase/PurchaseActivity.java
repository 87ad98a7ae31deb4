/*
 * Sets up the offer in onCreate and then reacts to EventBus events, all handled on the main
 * thread. The product rows are rebuilt from the wxgoods prefs whenever the products may have
 * changed. Banners load on a worker thread and are drawn on the UI thread. Buying hands the
 * selected product id to WxPayManager. A payment result sets off a purchases query, and a
 * purchases check that finds VIP or trial status closes the screen.
 */
package com.calvinia.face.app.feature.purchase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvinia.face.app.cn.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;
import java.util.TreeMap;

import app.config.SpManager;
import app.data.BitmapUtils;
import app.data.VipManager;
import app.data.bridge.FlaggedValue;
import app.data.bridge.IndexHolder;
import app.data.bridge.ResponseHolder;
import app.data.bridge.ValueHolder;
import app.purchase.handler.PurchaseBannerLoader;
import app.purchase.handler.VipItemsCallback;
import app.util.ThreadUtils;
import app.wxpay.WxBillingManager;
import app.wxpay.WxPayManager;

/**
 * The VIP offer, opened with where it came from (source: 1 home VIP button, 2 a locked hair item,
 * 3 a home item, 5 a pro cartoon style) and the name of what was locked. It shows the purchase
 * banners and the products with the prices the pay server sent (kept in the "wxgoods" prefs),
 * buys the picked one through WeChat pay, and restores earlier purchases.
 */
public class PurchaseActivity extends Activity {

    public int source;
    public String name;
    /** Set when the pay server holds purchases of this device. */
    public boolean hasVipItems;
    /**
     * Id of the product that is picked. It stays null until showGoods finds a product and then
     * defaults to the first id in key order.
     */
    public String selectedGoods;
    public LinearLayout bannerList;
    public LinearLayout goodsList;

    public static void launch(Activity activity, int source, String name) {
        Intent intent = new Intent(activity, PurchaseActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        // A launch without a source reads as 0.
        source = getIntent().getIntExtra("source", 0);
        name = getIntent().getStringExtra("name");
        bannerList = findViewById(R.id.ll_banners);
        goodsList = findViewById(R.id.ll_goods);
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        findViewById(R.id.tv_buy).setOnClickListener(v -> buy());
        findViewById(R.id.tv_restore).setOnClickListener(v -> WxBillingManager.Holder.INSTANCE.queryPurchases(this, true));

        // Registering comes before the queries start, so no result event posted after they start
        // is missed; onDestroy unregisters.
        EventBus.getDefault().register(this);
        showGoods();
        ThreadUtils.execute(() -> {
            PurchaseBannerLoader.INSTANCE.loadBanners();
            runOnUiThread(this::showBanners);
        });
        WxBillingManager.Holder.INSTANCE.queryGoods();
        WxPayManager.Holder.instance.queryRecords(new VipItemsCallback(this));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void showBanners() {
        bannerList.removeAllViews();
        // A null list, for example before loading has finished, leaves the banner area empty.
        if (PurchaseBannerLoader.INSTANCE.banners == null) {
            return;
        }
        for (PurchaseBannerInfo banner : PurchaseBannerLoader.INSTANCE.banners) {
            TextView text = new TextView(this);
            text.setText(banner.title + "\n" + banner.content);
            text.setPadding(24, 12, 24, 12);
            bannerList.addView(text);
        }
    }

    /** One row a product, priced in yuan from the fen the pay server sent; the first is picked. */
    public void showGoods() {
        goodsList.removeAllViews();
        // The TreeMap sorts the product ids, so the rows and the default pick keep a stable order.
        // Only the keys are used; each price is read through VipManager.
        Map<String, ?> goods = new TreeMap<>(SpManager.getInstance().get("wxgoods").prefs.getAll());
        for (String id : goods.keySet()) {
            if (selectedGoods == null) {
                selectedGoods = id;
            }
            TextView row = new TextView(this);
            // A stored 1800 fen shows as ¥18.0.
            row.setText(id + "  ¥" + VipManager.getIntPref(id, 0) / 100f);
            row.setPadding(24, 24, 24, 24);
            row.setBackgroundColor(id.equals(selectedGoods) ? Color.rgb(255, 224, 130) : Color.TRANSPARENT);
            row.setOnClickListener(v -> {
                // A tap changes the pick and rebuilds every row, so the highlight moves.
                selectedGoods = id;
                showGoods();
            });
            goodsList.addView(row);
        }
    }

    public void buy() {
        WxPayManager manager = WxPayManager.Holder.instance;
        // Without WeChat pay a toast is shown and no order is made; with no product picked nothing
        // happens.
        if (!manager.isWxPayAvailable()) {
            BitmapUtils.showToast(getString(R.string.un_install_wechat));
        } else if (selectedGoods != null) {
            manager.createOrder(1, selectedGoods, null);
        }
    }

    /** The products arrived (index 0) or none came (1). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoods(IndexHolder event) {
        showGoods();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayFailed(ResponseHolder event) {
        BitmapUtils.showToast(getString(R.string.pay_failed));
    }

    /** After a payment or a WeChat login the purchases are asked for again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentResult(FlaggedValue event) {
        WxBillingManager.Holder.INSTANCE.queryPurchases(this, true);
    }

    /** The purchases were checked: a VIP has nothing left to buy here. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchasesChecked(ValueHolder event) {
        // Anyone who is not VIP or on trial after the check keeps the screen open to try again.
        if (VipManager.isVipOrTrial()) {
            finish();
        }
    }
}
