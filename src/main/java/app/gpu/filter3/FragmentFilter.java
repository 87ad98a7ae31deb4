/*
 * Loads the shared vertex shader with a fixed fragment shader and initializes from the input,
 * adding no uniforms.
 */
package app.gpu.filter3;

import android.content.Context;
import app.effects.ShaderResources;

public class FragmentFilter extends GlFilter {
    public FragmentFilter(Context context, TextureInfo input) {
        super(1);
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.fragment_sharder);
        initialize(input, false);
    }
}
