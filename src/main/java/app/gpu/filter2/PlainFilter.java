package app.gpu.filter2;

import android.content.Context;
import app.effects.ShaderResources;

// Filter without extra uniforms
public class PlainFilter extends GlFilter {

    /**
     * One input texture and no uniforms, so the base class apply logic is enough.
     */
    public PlainFilter(Context context, FilterSource input) {
        super(1);
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.rigray_fsh);
        setInput(input, false);
    }
}
