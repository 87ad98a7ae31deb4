/*
 * Wraps a caller-supplied fragment shader whose only driven uniform is iTime. onInit looks it up,
 * onInitialized starts it at 0, and each setTime call uploads the new time unchanged.
 */
package app.gpu.filters;

import android.opengl.GLES20;

import app.gpu.image.filter.base.GpuFilter;

public class TimeFilter extends GpuFilter {

    public int timeLocation;

    /**
     * The fragment shader should declare a uniform named iTime for setTime to have any effect.
     */
    public TimeFilter(String fragmentShader) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        int program = getProgram();
        timeLocation = GLES20.glGetUniformLocation(program, "iTime");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(timeLocation, 0f);
    }

    @Override
    public void setTime(float time) {
        setFloat(timeLocation, time);
    }
}
