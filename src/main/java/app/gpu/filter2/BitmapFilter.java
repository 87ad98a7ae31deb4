/*
 * Builds a filter from the shared vertex shader and the mtrch_fsh fragment shader, binds it to the
 * input texture, then passes the screen Bitmap to setBitmap at index 1.
 */
package app.gpu.filter2;

import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import android.content.Context;
import android.graphics.Bitmap;
import app.effects.ShaderResources;

// Bitmap filter : bitmap in texture slot 1
public class BitmapFilter extends GlFilter {

    public BitmapFilter(Context context, TextureInfo input, Bitmap screen) {
        super(2);
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.mtrch_fsh);
        initialize(input, false);
        setBitmap(1, screen, false);
    }
}
