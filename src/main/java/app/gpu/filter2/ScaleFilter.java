/*
 * Combines the input texture with a Bitmap at index 1 through mtrbp_fsh, controlled by one float,
 * u_Scaling. The value is set before the program is built, its location is cached in the
 * overridden loadProgram, and setUniforms sends it on each call.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// Fragment property : u_Scaling
// Scaling bitmap filter : bitmap in texture slot 1
public class ScaleFilter extends GlFilter {

    public int scalingLocation;
    public float scaling = 1.0f;

    public ScaleFilter(Context context, TextureInfo input, float scaling, Bitmap bitmap) {
        super(2);
        this.scaling = scaling;
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.mtrbp_fsh);
        initialize(input, false);
        setBitmap(1, bitmap, false);
    }

    @Override
    public void setUniforms() {
        GLES20.glUniform1f(scalingLocation, scaling);
    }

    @Override
    public void loadProgram(Context context, int vertex, int fragment) {
        super.loadProgram(context, vertex, fragment);

        // A missing u_Scaling yields -1, and the upload then does nothing.
        scalingLocation = GLES20.glGetUniformLocation(programId, "u_Scaling");
    }
}
