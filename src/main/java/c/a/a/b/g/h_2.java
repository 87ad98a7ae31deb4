/*
 * Forwards file reads, writes, copies and file creation to FileUtils, and adds a URL download to
 * the copy. It keeps the channel's AdConfig and pushes its feedback app id and version type into
 * the feedback singletons. It also starts the ad SDK at most once before loading a splash ad sized
 * to the activity.
 */
package c.a.a.b.g;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import ads.display.AdCustomController;
import ads.display.AdListener;
import ads.display.AdSdkInitCallback;
import ads.display.SplashAdCallback;
import app.feedback.AdConfig;
import app.feedback.message.FeedbackConfig;
import app.feedback.ui.FeedbackLauncher;
import app.support.ImageUploader;
import app.util.FileUtils;

/**
 * The file helper under its short names: the app context (j), stream and file text (q0, r0),
 * writing text (F0), copies (m, l) and creating files with their folders (q, r); and the channel's
 * setup (Q), the ad SDK's start (R) and the splash ad (d0).
 */
public class h_2 {

    /** The app context, the one App sets first. */
    public static volatile Context j = com.calvinia.face.app.App.appContext;

    /** The text of the stream, which is closed; null on failure. */
    public static String q0(InputStream is) {
        return FileUtils.readString(is);
    }

    /** The text of the file; null on failure. */
    public static String r0(String path) {
        return FileUtils.readString(path);
    }

    /** Writes the text over the file at the path; false on failure. */
    public static boolean F0(String content, String path) {
        return FileUtils.writeStringToFile(content, path);
    }

    /** Copies a file, or downloads an http(s) URL, to the path; false on failure. */
    public static boolean m(String src, String dst) {
        if (src != null && (src.startsWith("http://") || src.startsWith("https://"))) {
            try {
                return FileUtils.copyStreamToFile(new URL(src).openStream(), new File(dst));
            } catch (IOException e) {
                return false;
            }
        }
        return FileUtils.copyFile(src, dst);
    }

    public static boolean l(File src, File dst) {
        // Both files must be non-null, since getPath is called on them.
        return m(src.getPath(), dst.getPath());
    }

    /** Creates the file and its missing folders. */
    public static void q(File file) throws IOException {
        FileUtils.createFile(file);
    }

    /** As q, for a path; false on failure. */
    public static boolean r(String path) {
        try {
            // Any IOException from creating the file or its folders becomes false.
            q(new File(path));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The channel's setup, applied by Q. */
    public static AdConfig adConfig;

    /** Applies the channel's setup: the feedback desk's app id and the distribution flavour. */
    public static void Q(Context context, AdConfig config) {
        // The two app ids and versionType are copied by value now, so changing config afterwards
        // does not reach the feedback singletons.
        adConfig = config;
        FeedbackConfig.SingletonHolder.instance.appId = config.feedbackAppId;
        ImageUploader.getInstance().appId = config.feedbackAppId;
        FeedbackLauncher.versionType = config.versionType;
    }

    /** Starts the ad SDK for the app id, once. */
    public static void R(Context context, String appId) {
        // Returns early once the SDK reports ready, so repeated d0 calls skip init and start.
        if (TTAdSdk.isSdkReady()) {
            return;
        }
        // The application context keeps the SDK from holding the calling activity.
        TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder().appId(appId)
                .customController(new AdCustomController()).build());
        TTAdSdk.start(new AdSdkInitCallback());
    }

    /** Loads the splash ad at the activity's size; the listener gets its view, or null for none. */
    public static void d0(Activity activity, AdListener listener) {
        // R runs first so the SDK is started before the ad manager is asked for a loader.
        R(activity, "YOUR_APP_ID");
        // Width and height are the display's pixel size, passed to the slot as the accepted image
        // size.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        AdSlot slot = new AdSlot.Builder().setCodeId("YOUR_SPLASH_CODE_ID").setImageAcceptedSize(width, height).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(slot, new SplashAdCallback(listener), 3500);
    }
}
