/*
 * Lazily created singleton over a SharedPreferences file named by the static prefsName. Whichever
 * method runs first opens the file through the context in h_2.j. It keeps a per-install device id,
 * the Weixin union id, and raw token and profile JSON strings. Writes use apply(), so they reach
 * disk in the background but later reads on this object see them at once.
 */
package app.wxpay;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import c.a.a.b.g.h_2;

import java.util.UUID;

public class WxPrefs {

    public SharedPreferences prefs;

    public static String prefsName;

    public static WxPrefs instance;

    /**
     * Creates the instance under the class lock the first time it is needed.
     */
    public static WxPrefs getInstance() {
        if (instance == null) {
            synchronized (WxPrefs.class) {
                if (instance == null) {
                    instance = new WxPrefs();
                }
            }
        }
        return instance;
    }

    public String getUserUuid() {
        if (prefs == null) {
            // The file name is read from prefsName only here; once prefs is cached, later changes
            // to prefsName do not affect this instance.
            prefs = h_2.j.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        String userUuid = prefs.getString("useruuid", "");

        // When missing or empty, the id is built once from a UUID with its dashes removed (32 hex
        // characters) followed by the current millisecond count. It is then persisted, so later
        // calls return the same value.
        if (TextUtils.isEmpty(userUuid)) {
            userUuid = UUID.randomUUID().toString().replace("-", "") + System.currentTimeMillis();
            prefs.edit().putString("useruuid", userUuid).apply();
        }
        return userUuid;
    }

    public String getWeixinUnionId() {
        if (prefs == null) {
            prefs = h_2.j.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        // Defaults to an empty string when nothing is saved; WxBillingManager tests it with
        // TextUtils.isEmpty.
        return prefs.getString("weixinunionid", "");
    }

    public void saveAccessToken(String accessToken) {
        if (prefs == null) {
            prefs = h_2.j.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        prefs.edit().putString("UserAccessToken", accessToken).apply();
    }

    public void saveWeixinInfo(String weixinInfo) {
        if (prefs == null) {
            prefs = h_2.j.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        prefs.edit().putString("UserWeixinInfo", weixinInfo).apply();
    }

    public void saveWeixinUnionId(String unionId) {
        if (prefs == null) {
            prefs = h_2.j.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        prefs.edit().putString("weixinunionid", unionId).apply();
    }
}
