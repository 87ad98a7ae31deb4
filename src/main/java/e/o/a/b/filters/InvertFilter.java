/*
 * Sets up a one-source GPU filter that runs the ps_invert fragment shader with the shared vertex
 * shader over the given source.
 */
package e.o.a.b.filters;

import android.content.Context;

import app.effects.ShaderResources;
import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;

public class InvertFilter extends GlFilter {

    public InvertFilter(Context context, TextureInfo source) {
        // Passes 1 to GlFilter, like DesaturateFilter, while the blend filters pass 2.
        super(1);
        int program = ShaderResources.ps_invert;
        loadProgram(context, ShaderResources.vertext_shader, program);
        initialize(source, false);
    }

}
