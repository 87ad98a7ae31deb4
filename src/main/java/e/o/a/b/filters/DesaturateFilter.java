package e.o.a.b.filters;

import android.content.Context;

import app.effects.ShaderResources;
import app.gpu.filter2.FilterSource;
import app.gpu.basic.gl.GlFilter;

public class DesaturateFilter extends GlFilter {

    /**
     * @param source
     *            la sorgente del filtro
     */
    public DesaturateFilter(Context context, FilterSource source) {
        // Single-input filter that runs the desaturate fragment shader on its source.
        super(1);
        int program = ShaderResources.ps_desaturate;
        loadProgram(context, ShaderResources.vertext_shader, program);
        bind(source, false);
    }

}
