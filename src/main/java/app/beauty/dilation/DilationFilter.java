/*
 * Dilation pass. Its step along each axis is dilationRadius divided by that axis's size, and the
 * steps are uploaded only when the size changes.
 */
package app.beauty.dilation;

import android.opengl.GLES20;

import app.filter.BaseFilter;
import app.model.gl.GlUtils;

public class DilationFilter extends BaseFilter {
    public int texelWidthLocation = -1;
    public int texelHeightLocation = -1;
    public float dilationRadius = 5;

    public DilationFilter() {
        super(GlUtils.loadShader("akaf/gartalor/dilation/dilation_vs.glsl"),
                GlUtils.loadShader("akaf/gartalor/dilation/dilation_fs.glsl"));
    }

    @Override
    public void onSizeChange(final int width, final int height) {
        super.onSizeChange(width, height);
        runOnDraw(this::applyDilationRadius);
    }

    @Override
    public void postCompile() {
        super.postCompile();
        texelWidthLocation = getUniformLocation("texelWidthOffset");
        texelHeightLocation = getUniformLocation("texelHeightOffset");
    }

    /**
     * Each axis is skipped while its size is 0. A radius of 5 on a 500-wide target gives a width
     * step of 0.01. After changing dilationRadius, this has to be called again.
     */
    public void applyDilationRadius() {
        if (width > 0) {
            GLES20.glUniform1f(texelWidthLocation, 1.0f * dilationRadius / width);
        }
        if (height > 0) {
            GLES20.glUniform1f(texelHeightLocation, 1f * dilationRadius / height);
        }
    }
}
