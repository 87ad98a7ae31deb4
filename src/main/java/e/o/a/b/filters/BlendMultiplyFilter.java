/*
 * Sets up a GPU filter that runs the ps_blend_multiply fragment shader with the shared vertex
 * shader over the given source.
 */
package e.o.a.b.filters;

import android.content.Context;

import app.effects.ShaderResources;
import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;

public class BlendMultiplyFilter extends GlFilter {

    /**
     * @param source
     *            la sorgente del filtro
     */
    public BlendMultiplyFilter(Context context, TextureInfo source) {
        // Passes 2 to GlFilter, like the other blend filters, while the one-source filters here
        // pass 1.
        super(2);
        int program = ShaderResources.ps_blend_multiply;
        loadProgram(context, ShaderResources.vertext_shader, program);
        initialize(source, false);
    }

}
