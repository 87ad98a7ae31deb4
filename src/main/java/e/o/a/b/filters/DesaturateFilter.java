/*
 * Sets up a one-source GPU filter that runs the ps_desaturate fragment shader with the shared
 * vertex shader over the given source.
 */
package e.o.a.b.filters;

import android.content.Context;

import app.effects.ShaderResources;
import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;

public class DesaturateFilter extends GlFilter {

    /**
     * @param source
     *            la sorgente del filtro
     */
    public DesaturateFilter(Context context, TextureInfo source) {
        // Passes 1 to GlFilter, like InvertFilter, while the blend filters pass 2.
        super(1);
        int program = ShaderResources.ps_desaturate;
        loadProgram(context, ShaderResources.vertext_shader, program);
        initialize(source, false);
    }

}
