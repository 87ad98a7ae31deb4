/*
 * Loads scrawl_fsh with the shared vertex shader and binds the input texture. There are no extra
 * uniforms, no bitmap and no overrides.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import app.effects.ShaderResources;

// Scrawl filter without extra uniforms
public class ScrawlFilter extends GlFilter {

    public ScrawlFilter(Context context, TextureInfo input) {
        super(1);
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.scrawl_fsh);
        initialize(input, false);
    }
}
