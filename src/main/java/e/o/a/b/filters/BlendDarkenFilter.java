package e.o.a.b.filters;

import android.content.Context;

import app.effects.ShaderResources;
import app.gpu.filter2.FilterSource;
import app.gpu.basic.gl.GlFilter;

public class BlendDarkenFilter extends GlFilter {

    /**
     * @param source
     *            la sorgente del filtro
     */
    public BlendDarkenFilter(Context context, FilterSource source) {
        // Darken blends two inputs, so the filter is built with two input slots.
        super(2);
        int program = ShaderResources.ps_blend_darken;
        loadProgram(context, ShaderResources.vertext_shader, program);
        bind(source, false);
    }

}
