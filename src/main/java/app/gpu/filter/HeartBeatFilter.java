/*
 * Animates a heart beat fragment shader by passing the time given to setTime into its iTime
 * uniform. The uniform location is fetched in onInit, after the base class has created the
 * program.
 */
package app.gpu.filter;

import android.opengl.GLES20;

import app.effects.ShaderResources;
import app.model.gl.GlUtils;
import app.gpu.image.filter.base.GpuFilter;

public class HeartBeatFilter extends GpuFilter {
    public static final String fragmentShader = GlUtils.loadShader(ShaderResources.heart_beat);
    public int timeLocation;

    public HeartBeatFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentShader);
    }


    @Override
    public void onInit() {
        super.onInit();
        timeLocation = GLES20.glGetUniformLocation(getProgram(), "iTime");
    }

    @Override
    public void setTime(float time) {
        // Only the iTime uniform is set; the base setTime is not called here.
        setFloat(timeLocation, time);
    }
}
