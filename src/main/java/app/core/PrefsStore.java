/*
 * Abstract typed wrapper over one private SharedPreferences file whose name the subclass supplies.
 * init must be called with a Context before anything is stored. Until then, or if opening the file
 * threw, every put and clear does nothing and every get returns the caller's default. Writes go
 * through apply, so they finish asynchronously.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public abstract class PrefsStore {

    public static final String TAG = "Spm";

    /**
     * This initializer calls the abstract name() while the superclass is being built, before
     * subclass fields are set, so name() must not read subclass instance state.
     */
    public final String name = name();
    public SharedPreferences sharedPreferences;

    public abstract String name();

    public void init(Context context) {
        try {
            // Calling init again replaces the bound handle with a fresh lookup.
            sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        } catch (Throwable e) {
            // 读取失败时保持为空，所有读写退化为默认值
        }
    }

    public void clearRecord() {
        if (sharedPreferences == null) return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes every key in the file, including keys that were not written through this class.
        editor.clear().apply();
    }

    public void putString(String key, String value) {
        if (sharedPreferences == null) return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after this sees the new value.
        editor.putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        if (sharedPreferences == null) {
            return defaultValue;
        }

        // The default covers both an absent key and an unbound store.
        return sharedPreferences.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        if (sharedPreferences == null) return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        if (sharedPreferences == null) {
            return defaultValue;
        }

        // If the key holds a value of another type, the SharedPreferences getter throws
        // ClassCastException, and nothing here catches it.
        return sharedPreferences.getInt(key, defaultValue);
    }

    public void putLong(String key, long value) {
        if (sharedPreferences == null) return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        if (sharedPreferences == null) {
            return defaultValue;
        }

        return sharedPreferences.getLong(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        if (sharedPreferences == null) return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value).apply();
    }

    public float getFloat(String key, float defaultValue) {
        if (sharedPreferences == null) {
            return defaultValue;
        }

        return sharedPreferences.getFloat(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        if (sharedPreferences == null) return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (sharedPreferences == null) {
            return defaultValue;
        }

        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void putStringSet(String key, Set<String> values) {
        if (sharedPreferences == null) return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(key, values).apply();
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        if (sharedPreferences == null) {
            return defaultValue;
        }

        return sharedPreferences.getStringSet(key, defaultValue);
    }
}
