package gles.render.engine.core.filter.blur;

import android.opengl.GLES20;

import app.gpu.image.filter.base.GpuFilter;

/**
 * A one-pass Gaussian blur of the template effect "GaussianBlur": nine weighted taps along each
 * axis, blurSize texels apart.
 */
public class GaussianBlurFilter extends GpuFilter {
    private static final String FRAGMENT = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform vec2 texelStep;\n"
            + "void main() {\n"
            + "    float weights[5];\n"
            + "    weights[0] = 0.227027; weights[1] = 0.194595; weights[2] = 0.121622; weights[3] = 0.054054; weights[4] = 0.016216;\n"
            + "    vec4 sum = texture2D(inputImageTexture, textureCoordinate) * weights[0] * 2.0;\n"
            + "    for (int i = 1; i < 5; i++) {\n"
            + "        vec2 dx = vec2(texelStep.x * float(i), 0.0);\n"
            + "        vec2 dy = vec2(0.0, texelStep.y * float(i));\n"
            + "        sum += (texture2D(inputImageTexture, textureCoordinate + dx) + texture2D(inputImageTexture, textureCoordinate - dx)\n"
            + "              + texture2D(inputImageTexture, textureCoordinate + dy) + texture2D(inputImageTexture, textureCoordinate - dy)) * weights[i];\n"
            + "    }\n"
            + "    gl_FragColor = sum / 2.0;\n"
            + "}\n";

    public float blurSize = 1f;
    public int texelStepLocation = -1;

    public GaussianBlurFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT);
    }

    @Override
    public void onInit() {
        super.onInit();
        texelStepLocation = GLES20.glGetUniformLocation(getProgram(), "texelStep");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setBlurSize(blurSize);
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
        if (mOutputWidth > 0 && mOutputHeight > 0) {
            setFloatVec2(texelStepLocation, new float[]{blurSize / mOutputWidth, blurSize / mOutputHeight});
        }
    }
}
