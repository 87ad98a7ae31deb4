/*
 * Runs mtrht_fsh over the input texture, with a Bitmap at index 1 and a float u_Scaling. scaling
 * is stored first, loadProgram resolves its location, and setUniforms uploads the current value.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// Scaling bitmap filter
public class ScaleBitmapFilter extends GlFilter {

    public int scalingLocation;
    /**
     * The initial 1.0f is never kept, because the only constructor overwrites scaling.
     */
    public float scaling = 1.0f;

    public ScaleBitmapFilter(Context context, TextureInfo input, float scaling, Bitmap bitmap) {
        super(2);
        this.scaling = scaling;
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.mtrht_fsh);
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

        scalingLocation = GLES20.glGetUniformLocation(programId, "u_Scaling");
    }
}
