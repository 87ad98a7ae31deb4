/*
 * Each pixel's red and green pick a spot inside a 64x64 tile, and its blue picks between tiles.
 * The shader samples the two tiles around the blue value and blends them by its fraction. The
 * table arrives as ShaderFilter's second input texture. intensity's location is looked up in
 * onInit, and the value is sent once in onInitialized.
 */
package app.gpu;

import android.opengl.GLES20;

import app.gpu.filters.ShaderFilter;

/**
 * Recolours through a 512x512 lookup table (8x8 tiles of 64x64, blue picks the tile) given as
 * the second input, mixed with the original by intensity (0 to 1).
 */
public class LookupFilter extends ShaderFilter {

    public static final String LOOKUP_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform lowp float intensity;\n"
            + "void main() {\n"
            + "    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp float blue = color.b * 63.0;\n"
            + "    highp vec2 q1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));\n"
            + "    highp vec2 q2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));\n"
            + "    highp vec2 inner = vec2(0.5 / 512.0 + (63.0 / 512.0) * color.r, 0.5 / 512.0 + (63.0 / 512.0) * color.g);\n"
            + "    lowp vec4 c1 = texture2D(inputImageTexture2, q1 * 0.125 + inner);\n"
            + "    lowp vec4 c2 = texture2D(inputImageTexture2, q2 * 0.125 + inner);\n"
            + "    lowp vec4 looked = mix(c1, c2, fract(blue));\n"
            + "    gl_FragColor = mix(color, vec4(looked.rgb, color.a), intensity);\n"
            + "}\n";

    /**
     * Only onInitialized sends this value, so changing the field later has no effect on the
     * shader.
     */
    public float intensity = 1f;
    public int intensityLocation = -1;

    public LookupFilter() {
        super(LOOKUP_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(intensityLocation, intensity);
    }
}
