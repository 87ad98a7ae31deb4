/*
 * Builds a FilterPipeline over the bitmap with three filters run in order: a blur, a sharpen and a
 * saturation-contrast-brightness step. The last of them is named as the pipeline's output, and
 * render runs the whole pipeline each time it is called.
 */
package ext.art.style.presets;

import android.content.Context;
import android.graphics.Bitmap;

import app.gpu.filter3.BlurFilter;
import app.gpu.filter3.SaturationContrastBrightnessFilter;
import app.gpu.filter3.SharpenFilter2;
import app.gpu.filter3.FilterPipeline;
import app.gpu.filter3.TextureInfo;
import e.o.b.presets.RenderableEffect;

/**
 * Oil paint: a soft blur, then sharpened strokes and richer colour.
 */
public class OilPreset implements RenderableEffect {

    public FilterPipeline chain;

    public OilPreset(Context ctx, TextureInfo texInfo, Bitmap bitmap) {
        this.chain = new FilterPipeline(bitmap);
        BlurFilter blur = new BlurFilter(ctx, texInfo, 3, 0, 1);
        SharpenFilter2 sharpen = new SharpenFilter2(ctx, texInfo, 2);
        SaturationContrastBrightnessFilter colour = new SaturationContrastBrightnessFilter(ctx, texInfo, 1.3f, 1.1f, 0);
        // The source filter goes first and append adds after it, so this is the drawing order.
        chain.startWithSource(blur);
        chain.append(sharpen);
        chain.append(colour);
        // Set to the last filter appended, so its result is what the pipeline yields.
        chain.outputFilter = colour;
    }

    public void render() {
        chain.run();
    }
}
