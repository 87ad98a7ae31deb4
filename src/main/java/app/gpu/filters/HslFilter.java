/*
 * Runs the HSL fragment shader from ShaderResources and, before every draw, uploads the params
 * array to the u_Params vec3 array uniform that onInit looked up.
 */
package app.gpu.filters;

import android.opengl.GLES20;

import app.effects.ShaderResources;
import app.model.gl.GlUtils;
import app.gpu.image.filter.base.GpuFilter;

/**
 * HSL adjustment filter; {@link #params} is uploaded as an array of vec3 uniforms.
 */
public class HslFilter extends GpuFilter {

    public int paramsLocation;
    /**
     * Must be set before the first draw. It is sent as params.length / 3 vec3 values, so a length
     * of 9 uploads three of them, and any trailing one or two floats are not sent.
     */
    public float[] params;

    public HslFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                GlUtils.loadShader(ShaderResources.hsl_ps));
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glUniform3fv(paramsLocation, params.length / 3, params, 0);
    }

    @Override
    public void onInit() {
        super.onInit();
        int program = getProgram();
        paramsLocation = GLES20.glGetUniformLocation(program, "u_Params");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }
}
