package app.gpu.blend;

import android.opengl.GLES20;

import app.gpu.filters.ShaderFilter;
import app.gpu.image.filter.base.GpuFilter;
import app.model.gl.GlUtils;
import render.framebuffer.FrameBuffer;

/**
 * Blends the second input (an overlay picture) over the input with a blend formula, mixed in by
 * intensity (0 to 1); maxIntensity is the most the overlay's settings allow.
 */
public class BlendFilter extends ShaderFilter {

    public float intensity = 1f;
    public float maxIntensity = 1f;
    public int intensityLocation = -1;
    /** When set, scaleOverlay draws the overlay picture through it, such as a scale about an anchor. */
    public GpuFilter overlayFilter;
    private FrameBuffer overlayBuffer;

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

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        applyIntensity();
    }

    public void setOverlayFilter(GpuFilter filter) {
        overlayFilter = filter;
    }

    /** Redraws the overlay picture through overlayFilter at the output size; it becomes the second input. */
    public void scaleOverlay() {
        if (overlayFilter == null || mFilterSourceTexture2 == -1) return;
        if (overlayBuffer == null) overlayBuffer = new FrameBuffer();
        int source = mFilterSourceTexture2;
        overlayFilter.ifNeedInit();
        overlayFilter.onOutputSizeChanged(mOutputWidth, mOutputHeight);
        overlayBuffer.bind(mOutputWidth, mOutputHeight, true);
        overlayFilter.onDraw(source, GlUtils.CUBE_BUFFER, GlUtils.TEXTURE_BUFFER);
        mFilterSourceTexture2 = overlayBuffer.endDraw();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (overlayBuffer != null) overlayBuffer.release();
        if (overlayFilter != null) overlayFilter.destroy();
    }

    /** Sends intensity to the shader. */
    public void applyIntensity() {
        setFloat(intensityLocation, intensity);
    }
}
