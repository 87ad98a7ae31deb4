package app.gpu.filter2;

import android.content.Context;
import android.graphics.Bitmap;
import app.effects.ShaderResources;

// Gradient bitmap filter
public class GradientBitmapFilter extends GlFilter {

    /**
     * Two slots are reserved so the bitmap can be bound to slot 1.
     */
    public GradientBitmapFilter(Context context, FilterSource input, Bitmap screen) {
        super(2);
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.mtrgr_fsh);
        setInput(input, false);
        setTexture(1, screen);
    }
}
