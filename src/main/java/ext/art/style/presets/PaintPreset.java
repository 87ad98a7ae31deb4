/*
 * A FilterPipeline over the bitmap runs a blur, a levels filter and a
 * saturation-contrast-brightness filter in that order. The colour filter's result is the output,
 * and render reruns the pipeline.
 */
package ext.art.style.presets;

import android.content.Context;
import android.graphics.Bitmap;

import app.gpu.filter3.BlurFilter;
import app.gpu.filter3.LevelsFilter;
import app.gpu.filter3.SaturationContrastBrightnessFilter;
import app.gpu.filter3.FilterPipeline;
import app.gpu.filter3.TextureInfo;
import e.o.b.presets.RenderableEffect;

/**
 * Flat paint: a strong blur with lifted levels and bright colour.
 */
public class PaintPreset implements RenderableEffect {

    public FilterPipeline chain;

    public PaintPreset(Context ctx, TextureInfo texInfo, Bitmap bitmap) {
        this.chain = new FilterPipeline(bitmap);
        BlurFilter blur = new BlurFilter(ctx, texInfo, 6, 0, 1);
        LevelsFilter levels = new LevelsFilter(ctx, texInfo, 1.2f, 1);
        SaturationContrastBrightnessFilter colour = new SaturationContrastBrightnessFilter(ctx, texInfo, 1.2f, 1.2f, 0);
        // startWithSource sets the first filter and each append adds one after the previous, so
        // levels work on the blurred picture.
        chain.startWithSource(blur);
        chain.append(levels);
        chain.append(colour);
        // The output is the final filter, so the blur and levels results are only read through it.
        chain.outputFilter = colour;
    }

    public void render() {
        chain.run();
    }
}
