package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// Fragment properties : u_Size, u_Strength, u_Threshold, u_Count
public class OutlineHatchLayer extends GlFilter {

    public int sizeLocation;
    public int strengthLocation;
    public int thresholdLocation;
    public int countLocation;
    public float outlineStrength;
    public float threshold;
    public int count;

    /**
     * One slot; the hatch strength, the threshold a tone step must pass to be hatched and the number of hatch steps.
     */
    public OutlineHatchLayer(Context context, TextureInfo input, float outlineStrength, float threshold, int count) {
        super(1);
        this.outlineStrength = outlineStrength;
        this.threshold = threshold;
        this.count = count;
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.sketch_cross_fsh);
        initialize(input, false);
    }

    @Override
    public void setUniforms() {
        // outlineStrength is read on every apply, so a preset's new setting shows on the next draw.
        GLES20.glUniform2f(sizeLocation, size.width(), size.height());
        GLES20.glUniform1f(strengthLocation, outlineStrength);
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
