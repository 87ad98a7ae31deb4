/*
 * Builds a layered filter graph for one bitmap. The source runs through
 * saturation/contrast/brightness, an exposure step and grain. An exposure branch and an
 * rgze-sharpen-gbze branch split from grain and meet at slots 0 and 1 of a Gaussian blur. A
 * vignette filter after the blur is the output. Unlike the other layered presets here, no texture
 * bitmap is loaded.
 */
package e.o.b.presets;

import android.content.Context;
import android.graphics.Bitmap;

import app.gpu.filter3.ExposureFilter2;
import app.gpu.filter3.FilterPipeline;
import app.gpu.filter3.GaussianBlurFilter2;
import app.gpu.filter3.GbzeFilter;
import app.gpu.filter3.GrainFilter;
import app.gpu.filter3.RgzeFilter;
import app.gpu.filter3.SaturationContrastBrightnessFilter;
import app.gpu.filter3.SharpenFilter2;
import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.VignetteFilter;

public class WarmVintagePreset implements RenderableEffect {
    public FilterPipeline chain;

    public WarmVintagePreset(Context ctx, TextureInfo texInfo, Bitmap bitmap) {
        this.chain = new FilterPipeline(bitmap);

        SaturationContrastBrightnessFilter scb = new SaturationContrastBrightnessFilter(ctx, texInfo, 1, 1.3f, 0);
        ExposureFilter2 firstBrightness = new ExposureFilter2(ctx, texInfo, -2, 1);
        GrainFilter grain = new GrainFilter(ctx, texInfo,20,0.02f,1);
        RgzeFilter rgze1 = new RgzeFilter(ctx,texInfo);
        SharpenFilter2 sharpen1 = new SharpenFilter2(ctx,texInfo,2);
        GbzeFilter gbze1 = new GbzeFilter(ctx,texInfo);

        ExposureFilter2 layerOneBrightness = new ExposureFilter2(ctx,texInfo,-4,1);
        GaussianBlurFilter2 blur = new GaussianBlurFilter2(ctx, texInfo, 2);
        VignetteFilter vignette = new VignetteFilter(ctx,texInfo);

        chain.startWithSource(scb);
        chain.append(firstBrightness);
        chain.append(grain);

        // OPACIZZAZIONE STRATO 1
        chain.startChain(grain);
        chain.append(layerOneBrightness);
        chain.appendAt(blur,0);

        // STRATO 2
        chain.startChain(grain);
        chain.append(rgze1);
        chain.append(sharpen1);
        chain.append(gbze1);
        chain.appendAt(blur,1);

        // Vignette
        chain.startChain(blur);
        chain.append(vignette);
        chain.outputFilter = vignette;

    }


    @Override
    public void render() {
        this.chain.run();
    }
}
