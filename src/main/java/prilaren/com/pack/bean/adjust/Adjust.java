/*
 * Plain data of the adjust screen's settings. The defaults are the resting values, so a fresh
 * Adjust holds every slider at rest and carries no tints.
 */
package prilaren.com.pack.bean.adjust;

import android.graphics.Color;

/**
 * The adjust sliders (0 to 100; 50 is neutral, blur, vignette and fade rest at 0), the HSL
 * parameters and the shadow and highlight tints.
 */
public class Adjust {
    public int glowProgress = 50;
    public int exposureProgress = 50;
    public int contrastProgress = 50;
    public int saturationProgress = 50;
    public int vibranceProgress = 50;
    public int sharpenProgress = 50;
    public int hueProgress = 50;
    public int shadowsProgress = 50;
    public int highlightsProgress = 50;
    public int blurProgress;
    public int brightnessProgress = 50;
    public int ambianceProgress = 50;
    public int vignetteProgress;
    public int fadeProgress;
    public int tempProgress = 50;
    public int tintProgress = 50;
    /** null keeps the HSL filter's parameters. */
    public Hsl hsl;
    /**
     * Always present, but with both tints null, so code can read highlight.shadow without first
     * checking highlight itself for null.
     */
    public Highlight highlight = new Highlight();

    /** The HSL filter's parameters, a vec3 per colour band. */
    public static class Hsl {
        public float[] paramHSL;
    }

    /** The shadow and highlight tints; null for none. */
    public static class Highlight {
        public Tint shadow;
        public Tint highlight;
    }

    /** A tint colour ("#RRGGBB") and its percent (0 to 100). */
    public static class Tint {
        public String color;
        public float percent;

        public int getColor() {
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot read,
            // so a bad colour fails here rather than when the data loads.
            return Color.parseColor(color);
        }
    }
}
