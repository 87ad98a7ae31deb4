/*
 * Does a blur along x only. The constructor loads the two blur shader resources and looks up the
 * uniform locations through the overridden loadProgram. On each setUniforms call it sends the
 * image size and a horizontal step worked out from radius, with the vertical step at zero.
 */
package e.o.a.b.filters;

import android.content.Context;
import android.opengl.GLES20;

import app.effects.ShaderResources;
import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;

public class GaussianBlurHorizontalFilter extends GlFilter {

    /**
     * Starts at 0 because it is a Java field default, which makes the horizontal step 0 until a
     * caller sets it.
     */
    public float radius;
    public int widthOffsetLocation;
    public int heightOffsetLocation;
    public int sizeLocation;

    /**
     * @param source
     *            la sorgente del filtro
     */
    public GaussianBlurHorizontalFilter(Context context, TextureInfo source) {
        super(1);
        loadProgram(context, ShaderResources.ps_gaussian_blur_ver, ShaderResources.ps_gaussian_blur);
        initialize(source, false);
    }

    @Override
    public void setUniforms() {
        GLES20.glUniform2f(sizeLocation, size.width(), size.height());
        // Dividing by the width turns radius into a fraction of the image width: radius 4 with
        // width 800 gives 0.005. The height offset on the next line stays 0, so the shader only
        // steps along x.
        GLES20.glUniform1f(widthOffsetLocation, radius / size.width());
        GLES20.glUniform1f(heightOffsetLocation, 0);
    }

    @Override
    public void loadProgram(Context context, int vs, int fs) {
        // Runs before the lookups so the locations come from the programId that super.loadProgram
        // just built. A name the shader lacks gives -1, and GL ignores uniform calls made with
        // that location.
        super.loadProgram(context, vs, fs);
        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
        widthOffsetLocation = GLES20.glGetUniformLocation(programId, "texelWidthOffset");
        heightOffsetLocation = GLES20.glGetUniformLocation(programId, "texelHeightOffset");
    }
}
