/*
 * Provides one shared helper for network requests. It builds a User-Agent from the app version and
 * the device, and reports failed calls.
 */
package common.net;

import android.os.Build;
import android.util.Log;

import app.util.AppUtils;
import modules.kit.network.ErrorDialogConfig;

import java.io.IOException;

/**
 * The app's HTTP identity and its error log: the User-Agent of its requests, and failed requests
 * written to the log with their URL.
 */
public class NetworkHelper {

    public static final String TAG = "NetworkHelper";
    /**
     * Made when the class loads, so getInstance never returns null.
     */
    private static final NetworkHelper instance = new NetworkHelper();

    public static NetworkHelper getInstance() {
        return instance;
    }

    /** For example "FaceApp/1.0 (Android 15; Pixel)". */
    public String getUserAgent() {
        return "FaceApp/" + AppUtils.getVersionName() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * Logs a failed request: its exception, or its HTTP code when there is none. A request that
     * failed for want of a network (an IOException) also goes to the app's network-error hook.
     */
    public void reportError(Throwable error, int code, String url) {
        // The code goes into the message even when an exception is given; an exception other than
        // an IOException is only logged.
        Log.e(TAG, "request failed (" + code + "): " + url, error);
        if (error instanceof IOException) ErrorDialogConfig.getInstance().notifyNetworkError();
    }
}
