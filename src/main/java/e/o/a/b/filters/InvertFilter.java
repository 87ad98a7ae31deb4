package e.o.a.b.filters;

import android.content.Context;

import app.effects.ShaderResources;
import app.gpu.filter2.FilterSource;
import app.gpu.basic.gl.GlFilter;

public class InvertFilter extends GlFilter {

    public InvertFilter(Context context, FilterSource source) {
        // Single-input filter that applies the invert shader.
        super(1);
        int program = ShaderResources.ps_invert;
        loadProgram(context, ShaderResources.vertext_shader, program);
        bind(source, false);
    }

}
