/*
 * Animates the light and dark colours of a caller-supplied gradient fragment shader over time.
 * onInit looks up the iTime, lightColor and darkColor uniforms, and onInitialized calls
 * setTime(0). Each setTime call takes the palette entries at the floor and ceiling of the time,
 * converts them from hex to RGB, and blends them with a smoothstep weight taken from the fraction
 * of the current second.
 */
package app.gpu.filters;

import android.graphics.Color;
import android.opengl.GLES20;

import app.gpu.image.filter.base.GpuFilter;

public class GradientColorFilter extends GpuFilter {
    public int timeLocation;
    public int lightColorLocation;
    public int darkColorLocation;
    public static String[] lightColors = new String[]{"#cca0a5", "#b6a0cc", "#aab2d1", "#aac9ad", "#c6c69a"};
    public static String[] darkColors = new String[]{"#87031b", "#740387", "#3431db", "#144c13", "#5e5a06"};

    public GradientColorFilter(String ps) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                ps);
    }

    /**
     * Writes the red, green and blue bytes of the parsed colour into out[0..2] as 0..1 floats and
     * drops alpha, so out needs room for three values. For example, #cca0a5 gives 204/255, 160/255
     * and 165/255.
     */
    public final void hexToRgb(float[] out, String color) {
        int c = Color.parseColor(color);
        out[0] = ((c & 0x00FF0000) >> 16) / 255f;
        out[1] = ((c & 0x0000FF00) >> 8) / 255f;
        out[2] = (c & 0x000000FF) / 255f;
    }

    /**
     * Blends each channel linearly: t = 0 returns a's values, t = 1 returns b's, and 0.5 returns
     * their midpoint.
     */
    public final float[] mixColors(float[] a, float[] b, float t) {
        return new float[]{(float) (a[0] * (1.0 - t) + b[0] * t), (float) (a[1] * (1.0 - t) + b[1] * t), (float) (a[2] * (1.0 - t) + b[2] * t)};
    }

    @Override
    public void onInit() {
        super.onInit();
        int program = getProgram();
        timeLocation = GLES20.glGetUniformLocation(program, "iTime");
        lightColorLocation = GLES20.glGetUniformLocation(program, "lightColor");
        darkColorLocation = GLES20.glGetUniformLocation(program, "darkColor");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setTime(0f);
    }

    @Override
    public void setTime(float time) {
        setFloat(timeLocation, time);

        // Both indices wrap over the five palette entries. At time 4.6 they are 4 and 0, so the
        // last colour fades back into the first. At an exact whole second both indices are equal
        // and no blend happens.
        int prevIndex = (int) Math.floor(time) % lightColors.length;
        int nextIndex = (int) Math.ceil(time) % lightColors.length;

        float[] lc1 = new float[3], lc2 = new float[3];
        float[] dc1 = new float[3], dc2 = new float[3];
        hexToRgb(lc1, lightColors[prevIndex]);
        hexToRgb(lc2, lightColors[nextIndex]);
        hexToRgb(dc1, darkColors[prevIndex]);
        hexToRgb(dc2, darkColors[nextIndex]);
        // Takes the fraction of the current second in millisecond steps. Time 2.3456 gives 2345 %
        // 1000 = 345, which becomes 0.345.
        float t = (long) (time * 1000) % 1000L;
        t = t / 1000f;
        float frac;
        // Clamps t to 0..1 and then applies smoothstep 3x² − 2x³, so colour changes ease in and
        // out. For example, t = 0.345 gives frac ≈ 0.275.
        if (t < 0) {
            frac = 0;
        } else if (t > 1) {
            frac = 1;
        } else {
            float x = (t - 0) / (1 - 0);
            frac = (float) (x * x * (3.0 - 2.0 * x));
        }

        setFloatVec3(lightColorLocation, mixColors(lc1, lc2, frac));
        setFloatVec3(darkColorLocation, mixColors(dc1, dc2, frac));
    }
}
