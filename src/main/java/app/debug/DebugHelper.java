package app.debug;

import android.content.Context;

import com.calvinia.face.app.App;

import app.debug.store.DebugConfig;
import app.debug.store.DebugRecordManager;

public class DebugHelper {

    /** The app's context, which App sets first thing at start. */
    public static Context appContext = App.appContext;

    /**
     * Both records are skipped while DebugConfig.enabled is false, and the manager adds its own
     * enabled checks on top, so both switches must be on.
     */
    public static void recordOldVersion(String key) {
        record(key, "old_version");
    }

    /** Records the event under the version, as recordOldVersion does under "old_version". */
    public static void record(String key, String version) {
        // Normalizing first means the version and event entries share one key, e.g. " my-app's "
        // becomes "my_app_s".
        key = normalizeName(key);
        if (DebugConfig.enabled) {
            DebugRecordManager.getInstance().recordVersion(key, version);
            DebugRecordManager.getInstance().recordEvent(key, version);
        }
    }

    //去除首尾空白，将空格、'、-改成_
    public static String normalizeName(String key) {
        // Throws on a null key; the result still holds other whitespace such as tabs.
        return key.trim().replaceAll(" ", "_")
                .replaceAll("\'", "_")
                .replaceAll("-", "_");
    }

}
