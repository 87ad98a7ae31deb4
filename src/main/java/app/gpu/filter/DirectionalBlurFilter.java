/*
 * Applies a fragment shader read from the asset glsl/DirectionalBlur135. It passes the current
 * time through the iTime uniform, whose location is fetched in onInit once the program exists.
 */
package app.gpu.filter;

import android.opengl.GLES20;

import com.prilaren.utils.EncryptShaderUtil;

import app.gpu.image.filter.base.GpuFilter;

public class DirectionalBlurFilter extends GpuFilter {
    public static final String fragmentShader = EncryptShaderUtil.instance.getShaderStringFromAsset("glsl/DirectionalBlur135");
    public int timeLocation;

    public DirectionalBlurFilter() {
        // The vertex shader passes position straight to gl_Position and forwards the xy of the
        // texture coordinate.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        timeLocation = GLES20.glGetUniformLocation(getProgram(), "iTime");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // Only the base handling runs here; this filter sends no resolution uniform.
        super.onOutputSizeChanged(width, height);
    }

    @Override
    public void setTime(float time) {
        setFloat(timeLocation, time);
    }
}
