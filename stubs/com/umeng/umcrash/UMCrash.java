package com.umeng.umcrash;

/**
 * Stand-in for Umeng's crash reporter (not served by any registry): the called member only.
 */
public class UMCrash {

    public static String appVersion;

    /**
     * Unlike Umeng's reporter, this only keeps the text.
     */
    public static void setAppVersion(String versionName, String versionCode, String subVersion) {
        appVersion = versionName + "(" + versionCode + ")";
    }
}
