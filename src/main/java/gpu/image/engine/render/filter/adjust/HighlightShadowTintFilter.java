package gpu.image.engine.render.filter.adjust;

import android.graphics.Color;
import android.opengl.GLES20;

import app.gpu.image.filter.base.GpuFilter;

/**
 * Tints the shadows and the highlights each with a colour, by its percent (0 to 100): the dark
 * tones take the shadow colour, the light ones the highlight colour. Percent 0 leaves that half as
 * it is.
 */
public class HighlightShadowTintFilter extends GpuFilter {

    public static final String TINT_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp vec3 shadowTint;\n"
            + "uniform lowp float shadowIntensity;\n"
            + "uniform lowp vec3 highlightTint;\n"
            + "uniform lowp float highlightIntensity;\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp float luminance = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    lowp vec3 rgb = mix(color.rgb, shadowTint * luminance * 2.0, shadowIntensity * (1.0 - luminance));\n"
            + "    rgb = mix(rgb, 1.0 - (1.0 - highlightTint) * (1.0 - luminance) * 2.0, highlightIntensity * luminance);\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n"
            + "}\n";

    public int shadowColor;
    public float shadowPercent;
    public int highlightColor;
    public float highlightPercent;
    public int shadowTintLocation;
    public int shadowIntensityLocation;
    public int highlightTintLocation;
    public int highlightIntensityLocation;

    public HighlightShadowTintFilter() {
        super(NO_FILTER_VERTEX_SHADER, TINT_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        shadowTintLocation = GLES20.glGetUniformLocation(getProgram(), "shadowTint");
        shadowIntensityLocation = GLES20.glGetUniformLocation(getProgram(), "shadowIntensity");
        highlightTintLocation = GLES20.glGetUniformLocation(getProgram(), "highlightTint");
        highlightIntensityLocation = GLES20.glGetUniformLocation(getProgram(), "highlightIntensity");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setShadowColor(shadowColor);
        setShadowPercent(shadowPercent);
        setHighlightColor(highlightColor);
        setHighlightPercent(highlightPercent);
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        setFloatVec3(shadowTintLocation, rgb(color));
    }

    public void setShadowPercent(float percent) {
        shadowPercent = percent;
        setFloat(shadowIntensityLocation, range(percent, 0f, 1f));
    }

    public void setHighlightColor(int color) {
        highlightColor = color;
        setFloatVec3(highlightTintLocation, rgb(color));
    }

    public void setHighlightPercent(float percent) {
        highlightPercent = percent;
        setFloat(highlightIntensityLocation, range(percent, 0f, 1f));
    }

    private static float[] rgb(int color) {
        return new float[]{Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f};
    }
}
