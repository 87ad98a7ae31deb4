/*
 * A settings map keyed by name that keeps the order the settings were put in and reads a missing
 * setting as 0.
 */
package app.sketch.render.style;

import java.util.LinkedHashMap;

/**
 * The named settings of a style preset, in the order they were put.
 */
public class ParamMap extends LinkedHashMap<String, Float> {

    /** The setting's value, 0 when it is not set. */
    public float get(String key) {
        Float value = super.get(key);
        return value == null ? 0f : value;
    }

    /** The values in the order they were put, from index 1 on (the presets' defaults[1] is the first). */
    public float[] toArray() {
        // One slot larger than the map, and index 0 is never written: settings a=0.5 then b=2 give
        // {0, 0.5, 2}.
        float[] values = new float[size() + 1];
        int i = 1;
        for (Float value : values()) values[i++] = value;
        return values;
    }
}
