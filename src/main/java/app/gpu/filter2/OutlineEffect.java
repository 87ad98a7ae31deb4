/*
 * Draws an outline over one input through a fragment shader that takes the output size, a line
 * width, a threshold and a step count. The shorter constructor uses the default outline shader.
 * The longer one lets a subclass build another shader that reads the same four uniforms. The
 * overridden loadProgram caches their locations as soon as the program exists, and setUniforms
 * uploads the current field values on each render.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// Fragment properties : u_Size, u_Strength, u_Threshold, u_Count
public class OutlineEffect extends GlFilter {

    /**
     * Locations filled by loadProgram. countLocation takes an int through glUniform1i and the rest
     * take floats.
     */
    public int sizeLocation;
    public int strengthLocation;
    public int thresholdLocation;
    public int countLocation;
    public float lineWidth;
    public float threshold;
    /**
     * Sent as an int uniform, so the shader sees whole steps only.
     */
    public int count;

    /**
     * One slot; the outline width, the threshold a tone step must pass to be drawn and the number of
     * tone steps.
     */
    public OutlineEffect(Context context, TextureInfo input, float lineWidth, float threshold, int count) {
        // Delegates to the general constructor with the default outline fragment shader.
        this(context, input, lineWidth, threshold, count, ShaderResources.outline_fs);
    }

    /** The same uniforms over another fragment shader. */
    public OutlineEffect(Context context, TextureInfo input, float lineWidth, float threshold, int count, int fragment) {
        super(1);
        this.lineWidth = lineWidth;
        this.threshold = threshold;
        this.count = count;
        // The fragment id given here reaches the overridden loadProgram, so the locations come
        // from whichever program was actually built.
        loadProgram(context, ShaderResources.vertext_shader, fragment);
        initialize(input, false);
    }

    @Override
    public void setUniforms() {
        // lineWidth is read on every apply, so a preset's new setting shows on the next draw.
        GLES20.glUniform2f(sizeLocation, size.width(), size.height());
        GLES20.glUniform1f(strengthLocation, lineWidth);
        GLES20.glUniform1f(thresholdLocation, threshold);
        GLES20.glUniform1i(countLocation, count);
    }

    @Override
    public void loadProgram(Context context, int vertex, int fragment) {
        super.loadProgram(context, vertex, fragment);

        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
        strengthLocation = GLES20.glGetUniformLocation(programId, "u_Strength");
        thresholdLocation = GLES20.glGetUniformLocation(programId, "u_Threshold");
        countLocation = GLES20.glGetUniformLocation(programId, "u_Count");
    }
}
