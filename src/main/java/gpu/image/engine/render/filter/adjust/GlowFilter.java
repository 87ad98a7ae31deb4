package gpu.image.engine.render.filter.adjust;

import android.opengl.GLES20;

import app.gpu.filters.ShaderFilter;

/**
 * A soft glow: the bright parts of a blurred neighbourhood are screened over the picture. The
 * slider's 50 and below leave the picture as it is, 100 gives the full glow.
 */
public class GlowFilter extends ShaderFilter {

    public static final String GLOW_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform highp vec2 texelStep;\n"
            + "uniform lowp float intensity;\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec3 sum = vec3(0.0);\n"
            + "    for (int x = -2; x <= 2; x++) {\n"
            + "        for (int y = -2; y <= 2; y++) {\n"
            + "            sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * texelStep).rgb;\n"
            + "        }\n"
            + "    }\n"
            + "    lowp vec3 glow = max(sum / 25.0 - 0.5, 0.0) * 2.0 * intensity;\n"
            + "    gl_FragColor = vec4(1.0 - (1.0 - color.rgb) * (1.0 - glow), color.a);\n"
            + "}\n";

    public int intensityLocation;
    public int texelStepLocation;

    public GlowFilter() {
        super(GLOW_FRAGMENT_SHADER);
        progress = 50;
    }

    @Override
    public void onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
        texelStepLocation = GLES20.glGetUniformLocation(getProgram(), "texelStep");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setProgress(progress);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setFloatVec2(texelStepLocation, new float[]{3f / width, 3f / height});
    }

    /** The slider (0 to 100) onto the intensity, none up to 50, then up to 1. */
    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        setFloat(intensityLocation, Math.max(0f, range(progress, -1f, 1f)));
    }
}
