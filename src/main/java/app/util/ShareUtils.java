/*
 * Wraps each ShareHelper call in a main-thread post with no delay. Each share gets a fresh helper,
 * with the app-not-installed string as its failure message.
 */
package app.util;

import android.app.Activity;

/**
 * Shares a saved picture or video, posted to the main thread: to an app's package, to
 * WeChat, or through the share sheet; a callback runs after the share was handed on.
 */
public class ShareUtils {

    public static void shareMediaAsync(Activity activity, String path, boolean isVideo, String packageName, Runnable afterShare) {
        // A delay of 0 still queues the share behind work already on the main looper, even when
        // the caller is on the main thread.
        ThreadUtils.postOnMainThread(() -> {
            ShareHelper helper = new ShareHelper(activity);
            helper.share(path, isVideo, packageName, activity.getString(com.calvinia.face.app.cn.R.string.app_not_installed));
            // This runs once share returns, whether the file went to an app, to the chooser, or
            // only produced a toast.
            if (afterShare != null) afterShare.run();
        }, 0);
    }

    /** Shares to WeChat; scene 0 is a chat, as the WeChat SDK numbers them. */
    public static void shareWeChatMediaAsync(Activity activity, String path, boolean isVideo, int scene, Runnable afterShare) {
        // Here afterShare is handed to shareWithPackage, so it runs only when startActivity
        // returned normally.
        ThreadUtils.postOnMainThread(() -> new ShareHelper(activity).shareWithPackage(path, isVideo, ShareHelper.WECHAT_PACKAGE,
                activity.getString(com.calvinia.face.app.cn.R.string.app_not_installed), afterShare), 0);
    }
}
