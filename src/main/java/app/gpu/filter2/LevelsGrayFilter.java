/*
 * Runs lvgray_fsh over one input texture and feeds it a single float, u_Levels. The constructor
 * sets levels, then the overridden loadProgram looks up the location, which setUniforms uses for
 * every upload.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// Fragment properties : u_Levels
// Gray levels filter
public class LevelsGrayFilter extends GlFilter {

    public int levelsLocation;
    public float levels = 1.0f;

    public LevelsGrayFilter(Context context, TextureInfo input, float levels) {
        super(1);
        this.levels = levels;
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.lvgray_fsh);
        initialize(input, false);
    }

    @Override
    public void setUniforms() {
        GLES20.glUniform1f(levelsLocation, levels);
    }

    @Override
    public void loadProgram(Context context, int vertex, int fragment) {
        super.loadProgram(context, vertex, fragment);

        // If the shader lacks u_Levels, the location is -1 and the upload is silently ignored.
        levelsLocation = GLES20.glGetUniformLocation(programId, "u_Levels");
    }
}
