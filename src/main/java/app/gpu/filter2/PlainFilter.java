package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import app.effects.ShaderResources;

// Filter without extra uniforms
public class PlainFilter extends GlFilter {

    /**
     * One input texture and no uniforms, so the base class apply logic is enough.
     */
    public PlainFilter(Context context, TextureInfo input) {
        super(1);
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.rigray_fsh);
        initialize(input, false);
    }
}
