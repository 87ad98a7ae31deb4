/*
 * Does a blur along y only. It mirrors the horizontal filter: it loads the same two shader
 * resources, looks up the same uniforms, and on each setUniforms call sends the image size and a
 * vertical step worked out from radius, with the horizontal step at zero.
 */
package e.o.a.b.filters;

import android.content.Context;
import android.opengl.GLES20;

import app.effects.ShaderResources;
import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;

public class GaussianBlurVerticalFilter extends GlFilter {

    /**
     * Starts at 0 because it is a Java field default, which makes the vertical step 0 until a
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
    public GaussianBlurVerticalFilter(Context context, TextureInfo source) {
        super(1);
        loadProgram(context, ShaderResources.ps_gaussian_blur_ver, ShaderResources.ps_gaussian_blur);
        initialize(source, false);
    }

    @Override
    public void setUniforms() {
        GLES20.glUniform2f(sizeLocation, size.width(), size.height());
        GLES20.glUniform1f(widthOffsetLocation, 0);
        // Dividing by the height turns radius into a fraction of the image height: radius 3 with
        // height 600 gives 0.005. The width offset above stays 0, so sampling moves only along y.
        GLES20.glUniform1f(heightOffsetLocation, radius / size.height());
    }

    @Override
    public void loadProgram(Context context, int vs, int fs) {
        // Runs before the lookups so the locations come from the program just built. A missing
        // uniform name gives -1, which glUniform calls ignore.
        super.loadProgram(context, vs, fs);
        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
        widthOffsetLocation = GLES20.glGetUniformLocation(programId, "texelWidthOffset");
        heightOffsetLocation = GLES20.glGetUniformLocation(programId, "texelHeightOffset");
    }
}
