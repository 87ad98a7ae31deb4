package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.FileUtils;

/**
 * One named SharedPreferences file, opened on first use with the app context.
 */
public class PrefsStore {

    public final String name;
    public SharedPreferences prefs;

    public PrefsStore(String name) {
        this.name = name;
        if (FileUtils.context != null) {
            prefs = FileUtils.context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
