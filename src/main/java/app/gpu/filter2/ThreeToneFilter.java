/*
 * Maps the input texture onto three colours with lgt3col_fsh. The constructor keeps the three
 * arrays, loadProgram caches a vec3 location for each, and setUniforms uploads the first three
 * elements of every array.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// Three tones filter
public class ThreeToneFilter extends GlFilter {

    public int lightColourLocation;
    public int mediumColourLocation;
    public int darkColourLocation;
    /**
     * The arrays are stored by reference, so a caller's later edits to them show up on the next
     * setUniforms call.
     */
    public float[] lightColour;
    public float[] mediumColour;
    public float[] darkColour;

    public ThreeToneFilter(Context context, TextureInfo input, float[] light, float[] medium, float[] dark) {
        super(1);
        lightColour = light;
        mediumColour = medium;
        darkColour = dark;
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.lgt3col_fsh);
        initialize(input, false);
    }

    @Override
    public void setUniforms() {
        // Each array needs at least three elements. A shorter array throws
        // ArrayIndexOutOfBoundsException, and a null array throws NullPointerException, here
        // rather than in the constructor.
        GLES20.glUniform3f(lightColourLocation, lightColour[0], lightColour[1], lightColour[2]);
        GLES20.glUniform3f(mediumColourLocation, mediumColour[0], mediumColour[1], mediumColour[2]);
        GLES20.glUniform3f(darkColourLocation, darkColour[0], darkColour[1], darkColour[2]);
    }

    @Override
    public void loadProgram(Context context, int vertex, int fragment) {
        super.loadProgram(context, vertex, fragment);

        lightColourLocation = GLES20.glGetUniformLocation(programId, "u_LightColour");
        mediumColourLocation = GLES20.glGetUniformLocation(programId, "u_MediumColour");
        darkColourLocation = GLES20.glGetUniformLocation(programId, "u_DarkColour");
    }
}
