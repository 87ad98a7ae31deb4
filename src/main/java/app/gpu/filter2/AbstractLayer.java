/*
 * A GlFilter whose shader reads u_Size and u_Amount. The constructor loads the program, and the
 * loadProgram override looks up both uniform locations right after the parent call. Only then does
 * it initialise with the input, so the locations exist before any apply calls setUniforms.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// Fragment properties : u_Size, u_Amount
public class AbstractLayer extends GlFilter {

    public int sizeLocation;
    public int amountLocation;
    public float amount;

    /**
     * One slot; the amount is the radius over which colours are flattened into patches.
     */
    public AbstractLayer(Context context, TextureInfo input, float amount) {
        this(context, input, amount, 1, ShaderResources.coeffdius_fsh);
    }

    /** The amount over another fragment shader of the given inputs. */
    public AbstractLayer(Context context, TextureInfo input, float amount, int inputs, int fragment) {
        // Gives GlFilter the input count before the program is loaded.
        super(inputs);
        this.amount = amount;
        // amount is already stored, so the first setUniforms sends the constructor's value.
        loadProgram(context, ShaderResources.vertext_shader, fragment);
        initialize(input, false);
    }

    @Override
    public void setUniforms() {
        // The amount is read on every apply, so a preset's new setting shows on the next draw.
        GLES20.glUniform2f(sizeLocation, size.width(), size.height());
        GLES20.glUniform1f(amountLocation, amount);
    }

    @Override
    public void loadProgram(Context context, int vertex, int fragment) {
        super.loadProgram(context, vertex, fragment);

        // A name the shader lacks gives -1, and GL silently ignores uploads to that location.
        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
        amountLocation = GLES20.glGetUniformLocation(programId, "u_Amount");
    }
}
