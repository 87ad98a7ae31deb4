package app.gpu.blend;

import android.opengl.GLES20;

import app.gpu.filters.ShaderFilter;

/**
 * Blends the second input (an overlay picture) over the input with a blend formula, mixed in by
 * intensity (0 to 1); maxIntensity is the most the overlay's settings allow.
 */
public class BlendFilter extends ShaderFilter {

    public float intensity = 1f;
    public float maxIntensity = 1f;
    public int intensityLocation = -1;

    /** formula: the blended colour in GLSL of vec3 base and top. */
    public BlendFilter(String formula, float maxIntensity) {
        super("varying highp vec2 textureCoordinate;\n"
                + "varying highp vec2 textureCoordinate2;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "uniform lowp float intensity;\n"
                + "void main() {\n"
                + "    lowp vec4 b = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    lowp vec4 t = texture2D(inputImageTexture2, textureCoordinate2);\n"
                + "    lowp vec3 base = b.rgb;\n"
                + "    lowp vec3 top = t.rgb;\n"
                + "    lowp vec3 blended = " + formula + ";\n"
                + "    gl_FragColor = vec4(mix(base, blended, t.a * intensity), b.a);\n"
                + "}\n");
        this.maxIntensity = maxIntensity;
        this.intensity = maxIntensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        applyIntensity();
    }

    /** Sends intensity to the shader. */
    public void applyIntensity() {
        setFloat(intensityLocation, intensity);
    }
}
