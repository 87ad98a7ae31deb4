/*
 * Static helpers for app-level facts and actions: channel checks against AppChannel.CHANNEL, the
 * app name, the locale string, version lookup, and opening a store page, a web page or a share
 * chooser. Most methods use a Context captured from App.appContext when this class loads, so App
 * must set that field first. getLocale and getVersionName read App.appContext at call time
 * instead.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.calvinia.face.app.App;
import com.calvinia.face.app.cn.R;

import java.util.Locale;

import app.config.AppChannel;

public class AppUtils {
    /**
     * Captured once when the class loads; if App.appContext was still null then, every method that
     * uses this field throws NullPointerException.
     */
    public static volatile Context appContext = App.appContext;

    static {
        String localeStr = Locale.getDefault().toLanguageTag();
        if (!localeStr.contains("zh")) {
            localeStr.contains("ja");
        }
    }

    public static boolean isAvailable() {
        return true;
    }

    public static boolean isUnavailable() {
        return false;
    }

    public static int getFixedCount() {
        return 5;
    }

    /** Whether this is the Chinese version of the app. */
    public static boolean isChinaVersion() {
        // Putting the literal first makes a null CHANNEL give false instead of throwing.
        return "cn".equals(AppChannel.CHANNEL);
    }

    /** Whether this build is for the vivo app store. */
    public static boolean isVivoChannel() {
        return "vivo".equals(AppChannel.CHANNEL);
    }

    public static String getAppName() {
        // Reads the same string resource whatever the channel.
        return appContext.getString(R.string.app_name_vivo);
    }

    public static String getLocale() {
        String locale = "";
        Locale l = App.appContext.getResources().getConfiguration().locale;
        String country = l.getCountry();
        // Joins language and country with an underscore: zh and CN give zh_CN, and a locale with
        // no country gives a trailing underscore, such as en_.
        locale = l.getLanguage() + "_" + country;
        return locale;
    }

    public static int getVersionCode() {
        int versionCode = 0;
        PackageManager packageManager = appContext.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
            // Stays 0 when the package lookup throws.
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName() {
        String versionName;
        PackageManager packageManager;
        PackageInfo packageInfo;
        try {
            packageManager = App.appContext.getPackageManager();
            packageInfo = packageManager.getPackageInfo(
                    App.appContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Falls back to "1.0" when the package cannot be found.
            versionName = "1.0";
        }
        return versionName;
    }

    public static boolean openInMarket(Context context, String packageName, String marketPkg) {
        String referrerUrl = "market://details?id=" + packageName;
        Uri uri = Uri.parse(referrerUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setPackage limits the view intent to the named store app; if no such activity exists,
        // startActivity throws and the browser path runs instead.
        intent.setPackage(marketPkg);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // The result of this method is then whatever openInBrowser returns.
            return openInBrowser(context, packageName);
        }
    }

    public static boolean openInBrowser(Context context, String uri) {
        try {
            String url = "https://h5coml.vivo.com.cn/h5coml/appdetail_h5/browser_v2/index.html?appId=YOUR_APP_ID";
            Uri uri1 = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri1);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public static void share(Activity activity) {
        // ShareHelper supplies the mime type, an optional stream Uri, the chooser title and the
        // activity; only the text is set here.
        ShareHelper sss = new ShareHelper(activity);
        sss.shareText = getAppName() + "\n" + "https://h5coml.vivo.com.cn/h5coml/appdetail_h5/browser_v2/index.html?appId=YOUR_APP_ID";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(sss.mimeType);
        if (sss.shareUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, sss.shareUri);
        }
        // The text extra is added only when it is non-empty.
        if (sss.shareText != null && !"".equals(sss.shareText)) {
            intent.putExtra(Intent.EXTRA_TEXT, sss.shareText);
        }
        // setFlags replaces any flags already on the intent instead of adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sss.activity.startActivity(Intent.createChooser(intent, sss.chooserTitle));
    }
}
