/*
 * Static helpers that write a preset's outline and abstractness pair into its ParamMap and derive
 * an outline threshold.
 */
package app.common.internal.outline;

import app.sketch.render.style.ParamMap;

/**
 * The outline settings of the style presets.
 */
public final class Outlines {

    private Outlines() {
    }

    /** Puts the outline and abstractness pair that a preset's settings start from. */
    public static void putPair(float outline, ParamMap settings, String outlineKey, float abstractness, String abstractnessKey) {
        settings.put(outlineKey, outline);
        settings.put(abstractnessKey, abstractness);
    }

    /** The outline threshold of a detail setting: 1 - factor * detail * scale - offset. */
    public static float scaleOffset(float factor, float detail, float scale, float offset) {
        // For example, factor 0.5, detail 0.4, scale 1 and offset 0.1 give 1 - 0.2 - 0.1 = 0.7;
        // nothing clamps the result.
        return 1f - factor * detail * scale - offset;
    }
}
