/*
 * A two-filter FilterPipeline over the bitmap: a saturation-contrast-brightness filter, then a
 * sharpen whose result is the output; render runs it.
 */
package ext.art.style.presets;

import android.content.Context;
import android.graphics.Bitmap;

import app.gpu.filter3.SaturationContrastBrightnessFilter;
import app.gpu.filter3.SharpenFilter2;
import app.gpu.filter3.FilterPipeline;
import app.gpu.filter3.TextureInfo;
import e.o.b.presets.RenderableEffect;

/**
 * Rich colour: more saturation and contrast, lightly sharpened.
 */
public class RichPreset implements RenderableEffect {

    public FilterPipeline chain;

    public RichPreset(Context ctx, TextureInfo texInfo, Bitmap bitmap) {
        this.chain = new FilterPipeline(bitmap);
        SaturationContrastBrightnessFilter colour = new SaturationContrastBrightnessFilter(ctx, texInfo, 1.5f, 1.3f, 0.05f);
        SharpenFilter2 sharpen = new SharpenFilter2(ctx, texInfo, 1);
        // Colour is adjusted before sharpening, so the sharpen works on the boosted colours.
        chain.startWithSource(colour);
        chain.append(sharpen);
        // The output is the last filter appended, here the sharpen.
        chain.outputFilter = sharpen;
    }

    public void render() {
        chain.run();
    }
}
