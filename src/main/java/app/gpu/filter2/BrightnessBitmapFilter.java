/*
 * Pairs the input texture with the screen Bitmap at index 1 and draws them with mtrdt_fsh. The
 * order is program first, then input, then bitmap, as in the other bitmap filters.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.graphics.Bitmap;
import app.effects.ShaderResources;

// Brightness bitmap filter
public class BrightnessBitmapFilter extends GlFilter {

    public BrightnessBitmapFilter(Context context, TextureInfo input, Bitmap screen) {
        super(2);
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.mtrdt_fsh);
        initialize(input, false);
        setBitmap(1, screen, false);
    }
}
