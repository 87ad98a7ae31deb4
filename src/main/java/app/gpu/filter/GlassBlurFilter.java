/*
 * Runs a glass blur fragment shader with one integer uniform, strength. onInit finds the uniform's
 * location and onInitialized pushes the stored field value. The shader therefore receives 10
 * unless the field was changed before initialisation.
 */
package app.gpu.filter;

import android.opengl.GLES20;

import app.effects.ShaderResources;
import app.model.gl.GlUtils;
import app.gpu.image.filter.base.GpuFilter;

public class GlassBlurFilter extends GpuFilter {
    public static final String fragmentShader = GlUtils.loadShader(ShaderResources.glass_blur);
    public int strength = 10;
    public int strengthLocation;

    public GlassBlurFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        // This lookup needs the program handle, so it must follow super.onInit.
        strengthLocation = GLES20.glGetUniformLocation(getProgram(), "strength");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setStrength(strength);
    }

    private void setStrength(int strength) {
        this.strength = strength;
        // The value is sent with setInteger, as an integer uniform rather than a float.
        setInteger(strengthLocation, strength);
    }
}
