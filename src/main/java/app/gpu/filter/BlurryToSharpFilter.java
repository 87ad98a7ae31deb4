/*
 * Runs a fragment shader read from the asset glsl/HDLBlurryToSharp. It feeds the shader the time
 * as iTime and the output size in pixels as iResolution. Both locations are fetched in onInit, so
 * onOutputSizeChanged and setTime only reach the shader after the program is built.
 */
package app.gpu.filter;

import android.opengl.GLES20;

import com.prilaren.utils.EncryptShaderUtil;

import app.gpu.image.filter.base.GpuFilter;

public class BlurryToSharpFilter extends GpuFilter {
    public static final String fragmentShader = EncryptShaderUtil.instance.getShaderStringFromAsset("glsl/HDLBlurryToSharp");
    public int timeLocation, resolutionLocation;

    public BlurryToSharpFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        timeLocation = GLES20.glGetUniformLocation(getProgram(), "iTime");
        resolutionLocation = GLES20.glGetUniformLocation(getProgram(), "iResolution");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Width and height are sent as floats; for example, 1080 by 1920 becomes vec2(1080.0,
        // 1920.0).
        setFloatVec2(resolutionLocation, new float[]{width, height});
    }

    @Override
    public void setTime(float time) {
        // Only iTime changes per call; the resolution keeps its last value.
        setFloat(timeLocation, time);
    }
}
