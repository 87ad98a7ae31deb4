/*
 * Sets up mtrgr_fsh over the input texture with the screen Bitmap placed at index 1. No uniforms
 * are added, so nothing is overridden.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.graphics.Bitmap;
import app.effects.ShaderResources;

// Gradient bitmap filter
public class GradientBitmapFilter extends GlFilter {

    public GradientBitmapFilter(Context context, TextureInfo input, Bitmap screen) {
        super(2);
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.mtrgr_fsh);
        initialize(input, false);
        setBitmap(1, screen, false);
    }
}
