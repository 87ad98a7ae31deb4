/*
 * Lays a paper texture over the picture. Slot 0 is the input and slot 1 holds a texture uploaded
 * from the paper bitmap. The shader also gets the output size and a scaling factor. The
 * constructor builds the program and sets the size before uploading the paper.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import app.effects.ShaderResources;

// Fragment properties : u_Size, u_Scaling ; the paper bitmap in texture slot 1
public class PaperTextureEffect extends GlFilter {

    public int sizeLocation;
    public int scalingLocation;
    /**
     * Read on every render, so a new value shows on the next draw.
     */
    public float scaling;

    /**
     * Two slots: the paper goes to slot 1 and is tiled over the picture at the scaling.
     */
    public PaperTextureEffect(Context context, TextureInfo input, float scaling, Bitmap paper) {
        super(2);
        this.scaling = scaling;
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.filter_paper);
        initialize(input, false);
        // recycle is false, so the caller still owns the paper bitmap. A null paper returns early
        // and leaves slot 1 at -1 and not owned.
        setBitmap(1, paper, false);
    }

    @Override
    public void setUniforms() {
        GLES20.glUniform2f(sizeLocation, size.width(), size.height());
        GLES20.glUniform1f(scalingLocation, scaling);
    }

    @Override
    public void loadProgram(Context context, int vertex, int fragment) {
        super.loadProgram(context, vertex, fragment);

        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
        scalingLocation = GLES20.glGetUniformLocation(programId, "u_Scaling");
    }
}
