/*
 * Animates a pulse fragment shader through one float uniform, progress. Both setProgress and
 * setTime write that uniform, so whichever is called last decides what the shader sees. The field
 * keeps that value for onInitialized to push after the program is built. The constructor does not
 * use its Context argument.
 */
package app.gpu.filter;

import android.content.Context;
import android.opengl.GLES20;

import app.effects.ShaderResources;
import app.model.gl.GlUtils;
import app.gpu.image.filter.base.GpuFilter;

public class PulseFilter extends GpuFilter {
    public static final String fragmentShader = GlUtils.loadShader(ShaderResources.pulse);
    public int progressLocation;
    public float progress = 0f;

    public PulseFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        GLES20.glGetUniformLocation(getProgram(), "iResolution");
        // Only the progress location is stored; the shader reads no other uniform from this class.
        progressLocation = GLES20.glGetUniformLocation(getProgram(), "progress");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Pushes the progress stored before initialisation, 0 by default.
        this.setProgress(progress);
    }

    @Override
    public void setProgress(float progress) {
        this.progress = progress;
        setFloat(progressLocation, progress);
    }

    // Time drives the progress uniform as well.
    @Override
    public void setTime(float time) {
        // For example, setTime(1.5) leaves the field and uniform at 1.5, the same as
        // setProgress(1.5).
        this.progress = time;
        setFloat(progressLocation, time);
    }
}
