/*
 * Tracks VIP status in static fields mirrored to the "FaceTrix" preferences, along with a free
 * trial read from the same preferences. init must run first. It sets appContext, wires the WeChat
 * pay manager, listener and preferences, and starts the server time, records and goods queries. It
 * then restores vip, applying the stored expiry and the trial. setVip recomputes vip from an
 * expiry time and writes both values back.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvinia.face.app.wechatpay.bean.WxVipItem;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.FileUtils;

import app.config.AppChannel;

import app.config.SpManager;
import app.util.AppClock;

import app.wxpay.ServerTimeCallback;
import app.wxpay.WxBillingManager;
import app.wxpay.WxPayManager;
import app.wxpay.WxPrefs;

import java.util.List;

public class VipManager {

    public static volatile Context appContext;
    public static boolean vip;
    public static long vipEndTime = -1;
    public static boolean trialActive;

    /**
     * The trial holds while the whole elapsed days are below vip_free_days. For example, 3 free
     * days with 2.9 days elapsed counts as 2, so VIP is set to end at the trial start plus 3 days.
     */
    public static boolean checkFreeTrial() {
        SharedPreferences prefs = appContext.getSharedPreferences("FaceTrix", Context.MODE_PRIVATE);
        int free_trial = prefs.getInt("free_trial", 0);
        long free_trial_time = prefs.getLong("free_trial_time", 0);
        int vip_free_days = prefs.getInt("vip_free_days", 0);
        if (free_trial == 1 && (System.currentTimeMillis() - free_trial_time) / 1000 / 3600 / 24 < vip_free_days) {
            setVip(true, free_trial_time + vip_free_days * 86400 * 1000L);
            return true;
        }
        return false;
    }

    /**
     * Any item named "vip" sets VIP with its expiry. When there is none, VIP is cleared and the
     * free trial may set it again.
     */
    public static void updateVipItems(List<WxVipItem> items) {
        boolean isvip = false;
        for (WxVipItem item : items) {
            if ("vip".equals(item.item)) {
                setVip(true, item.expiredTime);
                isvip = true;
            }
        }
        if (!isvip) {
            setVip(false, -1);
            checkFreeTrial();
        }
    }

    /**
     * Reads a cached goods price by key. Both a missing key and a non-numeric value give the
     * default.
     */
    public static int getIntPref(String str, int i) {
        String value = SpManager.getInstance().get("wxgoods").prefs.getString(str, "" + i);
        int n;
        try {
            n = Integer.parseInt(value);
        } catch (Exception unused) {
            n = i;
        }
        return n;
    }

    public static void init(Context context) {
        trialActive = false;
        appContext = context;

        // WeChat pay setup: listener, API client, goods prefs and server time sync
        WxPayManager.Holder.instance.listener = new BillingCallback();
        WxBillingManager billingManager = WxBillingManager.Holder.INSTANCE;
        Context ctx = appContext;
        String channel = AppChannel.getInstance().getChannel();
        WxPayManager payManager = WxPayManager.Holder.instance;
        payManager.context = ctx;
        payManager.wxApi = WXAPIFactory.createWXAPI(ctx, "YOUR_WECHAT_APP_ID");
        WxPrefs wxPrefs = WxPrefs.getInstance();
        WxPrefs.prefsName = channel;
        wxPrefs.prefs = FileUtils.context.getSharedPreferences(WxPrefs.prefsName, Context.MODE_PRIVATE);
        WxPayManager.Holder.instance.get("https://time-server.example/time", null, new ServerTimeCallback(billingManager));
        WxPayManager.Holder.instance.queryRecords(null);
        billingManager.queryGoods();

        SharedPreferences prefs = appContext.getSharedPreferences("FaceTrix", Context.MODE_PRIVATE);
        vip = prefs.getBoolean("isVip", false);
        vipEndTime = prefs.getLong("vipEndTime", -1);
        // A stored end time of 0 means no expiry. The default -1 is below the current time, so
        // without a saved end time vip is reset to false.
        if (vipEndTime != 0 && vipEndTime < System.currentTimeMillis()) {
            vip = false;
            prefs.edit().putBoolean("isVip", vip).apply();
        }
        checkFreeTrial();
    }

    public static boolean isVipOrTrial() {
        return trialActive || vip;
    }

    public static void setVip(boolean isVip, long expire) {
        vipEndTime = expire;
        // VIP holds only if the end time is 0 or later than the greater of AppClock.startTime and
        // the current time.
        vip = isVip && (vipEndTime == 0 || vipEndTime > Math.max(AppClock.startTime, System.currentTimeMillis()));
        SharedPreferences prefs = appContext.getSharedPreferences("FaceTrix", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("isVip", vip).apply();
        prefs.edit().putLong("vipEndTime", vipEndTime).apply();
    }
}
