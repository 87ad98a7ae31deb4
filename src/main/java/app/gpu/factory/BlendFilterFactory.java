/*
 * Maps a mode name, lower-cased with spaces removed, to a GLSL expression, and wraps that
 * expression in a BlendFilter with the given maximum intensity. A shared instance is exposed,
 * though formula itself is static.
 */
package app.gpu.factory;

import app.gpu.blend.BlendFilter;
import app.gpu.filters.ShaderFilter;

/**
 * Makes the blend filter of a blend mode's name (as the exposure and watercolor configs name
 * them, case ignored); an unknown name blends normally.
 */
public class BlendFilterFactory {

    private static final BlendFilterFactory instance = new BlendFilterFactory();

    public static BlendFilterFactory getInstance() {
        return instance;
    }

    /** The GLSL of the mode's blended colour, of vec3 base and top. */
    public static String formula(String name) {
        // For example, "Soft Light" becomes "softlight"; null becomes an empty name and falls
        // through to the default.
        switch (name == null ? "" : name.toLowerCase().replace(" ", "")) {
            case "screen":
                return "1.0 - (1.0 - base) * (1.0 - top)";
            case "multiply":
                return "base * top";
            case "overlay":
                return "mix(2.0 * base * top, 1.0 - 2.0 * (1.0 - base) * (1.0 - top), step(0.5, base))";
            case "softlight":
                return "mix(2.0 * base * top + base * base * (1.0 - 2.0 * top), sqrt(base) * (2.0 * top - 1.0) + 2.0 * base * (1.0 - top), step(0.5, top))";
            case "lighten":
                return "max(base, top)";
            case "darken":
                return "min(base, top)";
            case "add":
            case "lineardodge":
                return "min(base + top, 1.0)";
            case "colordodge":
                // The divisor is kept above zero, so top 1.0 clips to 1.0 instead of dividing by
                // zero; base 0 still gives 0.
                return "min(base / max(1.0 - top, 0.0001), 1.0)";
            default:
                // The overlay replaces the base, still weighted by its alpha and intensity in
                // BlendFilter.
                return "top";
        }
    }

    public ShaderFilter createFilter(String name, float maxPercent) {
        return new BlendFilter(formula(name), maxPercent);
    }
}
