package app.gpu.filter2;

import android.content.Context;
import android.graphics.Bitmap;
import app.effects.ShaderResources;

// Bitmap filter : bitmap in texture slot 1
public class BitmapLutFilter extends GlFilter {

    /**
     * The lookup bitmap goes to slot 1, which exists only because the super call reserves two
     * slots.
     */
    public BitmapLutFilter(Context context, FilterSource input, Bitmap lut) {
        super(2);
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.mtrbi_fsh);
        setInput(input, false);
        setTexture(1, lut);
    }
}
