/*
 * Runs mtrbl_fsh on the input texture with a single float u_Levels. The value is stored before
 * loadProgram caches its location, and each setUniforms call re-sends the current levels field.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// Fragment property u_Levels
// Levels filter
public class LevelsFilter extends GlFilter {

    public int levelsLocation;
    /**
     * The 1.0f default is overwritten, because the only constructor assigns levels.
     */
    public float levels = 1.0f;

    public LevelsFilter(Context context, TextureInfo input, float levels) {
        super(1);
        this.levels = levels;
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.mtrbl_fsh);
        initialize(input, false);
    }

    @Override
    public void setUniforms() {
        GLES20.glUniform1f(levelsLocation, levels);
    }

    @Override
    public void loadProgram(Context context, int vertex, int fragment) {
        super.loadProgram(context, vertex, fragment);

        levelsLocation = GLES20.glGetUniformLocation(programId, "u_Levels");
    }
}
