package e.o.a.b.filters;

import android.content.Context;

import app.effects.ShaderResources;
import app.gpu.filter2.FilterSource;
import app.gpu.basic.gl.GlFilter;

public class BlendScreenFilter extends GlFilter {

    public BlendScreenFilter(Context ctx, FilterSource source) {
        // Screen blending needs two inputs, so two slots are allocated.
        super(2);
        int program = ShaderResources.ps_blend_screen;
        loadProgram(ctx, ShaderResources.vertext_shader, program);
        bind(source, false);
    }
}
