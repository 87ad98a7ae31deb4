/*
 * Drives a heart beat fragment shader with two float uniforms, speed and iTime. The locations are
 * fetched in onInit, onInitialized pushes the stored speed, and setTime updates iTime for each
 * frame.
 */
package app.gpu.filter;

import android.opengl.GLES20;

import app.effects.ShaderResources;
import app.model.gl.GlUtils;
import app.gpu.image.filter.base.GpuFilter;

public class JyHeartBeatFilter extends GpuFilter {
    public static final String fragmentShader = GlUtils.loadShader(ShaderResources.jy_heart_beat);
    /**
     * Both locations start at -1 until onInit fills them in. A value of -1 is also what
     * glGetUniformLocation returns for a uniform it cannot find, and GL ignores uniform writes to
     * that location.
     */
    public int timeLocation = -1;
    public float speed = 1.0f;
    public int speedLocation = -1;

    public JyHeartBeatFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        speedLocation = GLES20.glGetUniformLocation(getProgram(), "speed");
        timeLocation = GLES20.glGetUniformLocation(getProgram(), "iTime");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Sends the stored speed, 1.0 by default, once the locations are known.
        this.setSpeed(speed);
    }

    private void setSpeed(float speed) {
        this.speed = speed;
        setFloat(speedLocation, speed);
    }

    @Override
    public void setTime(float time) {
        // The base setTime runs first, then the shader's own iTime uniform is set.
        super.setTime(time);
        setFloat(timeLocation, time);
    }
}
