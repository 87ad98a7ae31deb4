/*
 * Builds a layered filter graph for one bitmap. The source runs through exposure, grain,
 * saturation/contrast/brightness and MtrdkFilter with the mtr_tessuto texture. From that texture
 * stage an exposure branch and an rgze-sharpen-gbze branch split off. They meet at slots 0 and 1
 * of a Gaussian blur, which is the output.
 */
package e.o.b.presets;

import android.content.Context;
import android.graphics.Bitmap;

import app.effects.Drawables;
import app.gpu.basic.bitmap.BitmapCache;
import app.gpu.filter3.ExposureFilter2;
import app.gpu.filter3.FilterPipeline;
import app.gpu.filter3.GaussianBlurFilter2;
import app.gpu.filter3.GbzeFilter;
import app.gpu.filter3.GrainFilter;
import app.gpu.filter3.MtrdkFilter;
import app.gpu.filter3.RgzeFilter;
import app.gpu.filter3.SaturationContrastBrightnessFilter;
import app.gpu.filter3.SharpenFilter2;
import app.gpu.filter3.TextureInfo;

/**
 * Preset multistrato
 */
public class SepiaPreset implements RenderableEffect {

    public FilterPipeline chain;

    public SepiaPreset(Context ctx, TextureInfo texInfo, Bitmap bitmap) {
        this.chain = new FilterPipeline(bitmap);

        // pipeline definition
        ExposureFilter2 esposizione = new ExposureFilter2(ctx, texInfo, -1, 1);
        GrainFilter grain = new GrainFilter(ctx, texInfo, 13, 0.03f, 1);

        SaturationContrastBrightnessFilter scb = new SaturationContrastBrightnessFilter(ctx, texInfo, 1, 1.6f, 0);
        // Uses the same mtr_tessuto id as LutFadePreset, so the shared cache returns one bitmap to
        // both.
        MtrdkFilter mtr = new MtrdkFilter(ctx, texInfo, BitmapCache.shared.loadBitmap(ctx, Drawables.mtr_tessuto));

        // layer 2
        RgzeFilter rgze1 = new RgzeFilter(ctx, texInfo);
        SharpenFilter2 sharpen1 = new SharpenFilter2(ctx, texInfo, 2);
        GbzeFilter gbze1 = new GbzeFilter(ctx, texInfo);

        ExposureFilter2 layerOneBrightness = new ExposureFilter2(ctx, texInfo, -4, 1);
        GaussianBlurFilter2 blur = new GaussianBlurFilter2(ctx, texInfo, 2);

        // definizione della struttura del pipiline
        chain.startWithSource(esposizione);
        chain.append(grain);
        chain.append(scb);
        chain.append(mtr);

        // OPACIZZAZIONE STRATO 1
        chain.startChain(mtr);
        chain.append(layerOneBrightness);
        chain.appendAt(blur, 0);

        // STRATO 2
        chain.startChain(mtr);
        chain.append(rgze1);
        chain.append(sharpen1);
        chain.append(gbze1);
        chain.appendAt(blur, 1);

        // The join is the final stage, with nothing after it.
        chain.outputFilter = blur;
    }

    public void render() {
        chain.run();
    }

}
