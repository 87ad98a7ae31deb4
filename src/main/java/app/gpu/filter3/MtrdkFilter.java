/*
 * Loads the mtrdk_fsh fragment shader and initializes from the input, then binds the given bitmap
 * at slot 1; it adds no uniforms.
 */
package app.gpu.filter3;

import android.content.Context;
import android.graphics.Bitmap;
import app.effects.ShaderResources;

public class MtrdkFilter extends GlFilter {
    public MtrdkFilter(Context context, TextureInfo input, Bitmap bitmap) {
        super(2);
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.mtrdk_fsh);
        initialize(input, false);
        setBitmap(1, bitmap, true);
    }

}
