/*
 * A GPU filter that runs a smart denoise fragment shader over a full-screen pass, using a
 * pass-through vertex shader. onInit looks up the four uniforms once the program is built.
 * onDrawArraysPre then pushes sigma, kSigma, threshold and the two-element resolution before each
 * draw, with resolution sent through a queued UniformFloatsUpdate. resolution starts at zero until
 * a caller writes it.
 */
package app.model.gl;

import android.opengl.GLES20;

import app.model.DenoiseResources;
import app.model.gl.GlUtils;
import app.gpu.image.filter.base.GpuFilter;

public class SmartDenoiseProgram extends GpuFilter {

    /**
     * Loaded once, at class initialisation, so the shader resource must be readable by the time
     * the class is first used.
     */
    public static final String fragmentShaderSource
            = GlUtils.loadShader(DenoiseResources.smart_denoise_fs);
    public int sigmaLocation;
    public int kSigmaLocation;
    public int thresholdLocation;
    public int resolutionLocation;
    public float sigma = 0.3f;
    public float kSigma = 0.85f;
    public float threshold = 0.1f;
    public float[] resolution = new float[2];
    public SmartDenoiseProgram() {
        super(
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "   textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}", fragmentShaderSource
        );
    }
    @Override
    public void onInit() {
        super.onInit();
        // GL returns -1 for a uniform the shader lacks or optimises away, and it silently ignores
        // a set call on -1.
        sigmaLocation = GLES20.glGetUniformLocation(this.mGLProgId, "uSigma");
        kSigmaLocation = GLES20.glGetUniformLocation(this.mGLProgId, "ukSigma");
        thresholdLocation = GLES20.glGetUniformLocation(this.mGLProgId, "uThreshold");
        resolutionLocation = GLES20.glGetUniformLocation(this.mGLProgId, "uResolution");
    }

    @Override
    public void onDrawArraysPre() {
        setFloat(sigmaLocation, sigma = this.sigma);
        setFloat(kSigmaLocation, kSigma = this.kSigma);
        setFloat(thresholdLocation, threshold = this.threshold);
        float[] resolution = this.resolution;
        resolution[0] = this.resolution[0];
        resolution[1] = this.resolution[1];
        int i = this.resolutionLocation;
        // The array itself is passed rather than a copy, so the queued update sends whatever
        // resolution holds when it runs.
        runOnDraw(new UniformFloatsUpdate(this, i, resolution));
    }
}
