package app.gpu.filter2;

import android.content.Context;
import android.graphics.Bitmap;
import app.effects.ShaderResources;

// Vignette bitmap filter
public class VignetteBitmapFilter extends GlFilter {

    /**
     * Two slots are reserved so the bitmap can be bound to slot 1.
     */
    public VignetteBitmapFilter(Context context, FilterSource input, Bitmap screen) {
        super(2);
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.mtrlx_fsh);
        setInput(input, false);
        setTexture(1, screen);
    }
}
