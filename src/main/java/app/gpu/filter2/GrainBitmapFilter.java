package app.gpu.filter2;

import android.content.Context;
import android.graphics.Bitmap;
import app.effects.ShaderResources;

// grain bitmap filter
public class GrainBitmapFilter extends GlFilter {

    /**
     * Two slots are reserved so the bitmap can be bound to slot 1.
     */
    public GrainBitmapFilter(Context context, FilterSource input, Bitmap screen) {
        super(2);
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.mtrgn_fsh);
        setInput(input, false);
        setTexture(1, screen);
    }
}
