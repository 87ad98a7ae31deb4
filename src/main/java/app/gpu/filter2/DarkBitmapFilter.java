package app.gpu.filter2;

import android.content.Context;
import android.graphics.Bitmap;
import app.effects.ShaderResources;

// Dark bitmap filter : bitmap in texture slot 1
public class DarkBitmapFilter extends GlFilter {

    /**
     * Two slots are reserved so the bitmap can be bound to slot 1 after the program loads.
     */
    public DarkBitmapFilter(Context context, FilterSource input, Bitmap screen) {
        super(2);
        loadProgram(context, ShaderResources.vertext_shader, ShaderResources.mtrdk_fsh);
        setInput(input, false);
        setTexture(1, screen);
    }
}
