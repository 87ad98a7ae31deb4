package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import c.a.a.b.g.h_2;

/**
 * Wraps one private SharedPreferences file opened through a static context holder.
 */
public class PrefsStore {

    public SharedPreferences prefs;

    public PrefsStore(String name) {
        prefs = h_2.j.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putInt(String key, Integer value) {
        // apply writes asynchronously; a null Integer throws when unboxed.
        prefs.edit().putInt(key, value).apply();
    }
}
