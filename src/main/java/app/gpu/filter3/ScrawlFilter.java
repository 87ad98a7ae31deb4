/*
 * Loads scrawl_fsh with the shared vertex shader and initializes from the input, adding no
 * uniforms.
 */
package app.gpu.filter3;

import android.content.Context;
import app.effects.ShaderResources;

public class ScrawlFilter extends GlFilter {
    public ScrawlFilter(Context context, TextureInfo input) {
        super(1);
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.scrawl_fsh);
        initialize(input, false);
    }
}
