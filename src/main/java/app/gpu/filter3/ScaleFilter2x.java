/*
 * Filter for mtr_scale2_fsh with one float uniform, scale, and a second input: the given bitmap is
 * bound at slot 1 once initialize has run. The constructor argument always replaces the field
 * default of 1.
 */
package app.gpu.filter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import app.effects.ShaderResources;

public class ScaleFilter2x extends GlFilter {
    public int scaleLocation;
    public float scale = 1.0f;// 缩放
    public ScaleFilter2x(Context context,TextureInfo input, float scale, Bitmap bitmap) {
        super(2);
        this.scale = scale;
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.mtr_scale2_fsh);
        initialize(input, false);
        setBitmap(1, bitmap,true);
    }

    @Override
    public void setUniforms() {
        GLES20.glUniform1f(scaleLocation, scale);
    }

    @Override
    public void loadProgram(Context context, int vertexShaderRes, int fragmentShaderRes) {
        super.loadProgram(context, vertexShaderRes, fragmentShaderRes);
        // Looked up under the same name u_Scaling, so the fragment shader must declare it; a
        // missing name gives -1 and setUniforms has no effect.
        scaleLocation = GLES20.glGetUniformLocation(programId, "u_Scaling");
    }
}
