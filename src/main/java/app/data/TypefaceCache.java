/*
 * Caches Typeface objects loaded from app assets in a static HashMap keyed by asset path. The
 * cache is reached through a singleton that is created lazily by a holder class.
 */
package app.data;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public final class TypefaceCache {
    public static final HashMap<String, Typeface> cache = new HashMap<>();

    private TypefaceCache() {
    }

    public Typeface loadTypeface(String typefacePath, Context context) {
        Typeface typeface = cache.get(typefacePath);
        // A failed load returns null and is not cached, so the next call with that path tries the
        // asset again.
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), typefacePath);
                cache.put(typefacePath, typeface);
            } catch (Exception e) {
                return null;
            }
        }

        return typeface;
    }

    public static TypefaceCache getInstance() {
        return TypefaceCache.Holder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE when Holder is first used, inside its thread-safe class
     * initialization.
     */
    public static class Holder {
        public static final TypefaceCache INSTANCE = new TypefaceCache();
    }
}
