package com.bytedance.sdk.openadsdk;

import android.content.Context;

/*
 * Stand-in for the ByteDance (Pangle) ad SDK, which no registry serves: the members the app calls,
 * no ad network. Every load answers at once, on the main thread, with a plain placeholder ad view
 * (a grey box saying "Ad" with a "Skip" button), so the shown and closed paths of the app run.
 */
public final class TTAdSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdConfig config;
    private static final TTAdManager MANAGER = new TTAdManager();

    /**
     * The context is unused here, while the real init sets the SDK up with it.
     */
    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(InitCallback callback) {
        if (config == null) {
            callback.fail(4000, "init was not called");
        } else {
            callback.success();
        }
    }

    public static boolean isSdkReady() {
        return config != null;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
