/*
 * Builds a two-source filter graph for one bitmap. The first path runs
 * saturation/contrast/brightness and a strong blur. The blur then splits into an exposure branch
 * and an rgze-sharpen-gbze branch, which meet in a Gaussian blur, and that result is scaled with
 * the mtr_gesso texture. A second path starts again from the source with only a saturation filter.
 * Emboss combines the two, the scaled result at slot 0 and the saturated copy at slot 1, and it is
 * the output.
 */
package e.o.b.presets;

import android.content.Context;
import android.graphics.Bitmap;

import app.effects.Drawables;
import app.gpu.basic.bitmap.BitmapCache;
import app.gpu.filter3.BlurFilter;
import app.gpu.filter3.EmbossFilter;
import app.gpu.filter3.ExposureFilter2;
import app.gpu.filter3.FilterPipeline;
import app.gpu.filter3.GaussianBlurFilter2;
import app.gpu.filter3.GbzeFilter;
import app.gpu.filter3.RgzeFilter;
import app.gpu.filter3.SaturationContrastBrightnessFilter;
import app.gpu.filter3.SaturationFilter;
import app.gpu.filter3.ScaleFilter;
import app.gpu.filter3.SharpenFilter2;
import app.gpu.filter3.TextureInfo;

public class GessoPreset implements RenderableEffect {
    public FilterPipeline chain;

    public GessoPreset(Context ctx, TextureInfo texInfo, Bitmap bitmap) {
        this.chain = new FilterPipeline(bitmap);

        SaturationContrastBrightnessFilter scb = new SaturationContrastBrightnessFilter(ctx, texInfo, 1, 1, 0);
        SaturationFilter filter = new SaturationFilter(ctx, texInfo, 1);
        BlurFilter blur = new BlurFilter(ctx, texInfo, 14, 0.03f, 1);
        // Gets its texture from the shared cache and is the only filter here built with 3 as its
        // third argument.
        ScaleFilter scale = new ScaleFilter(ctx, texInfo, 3, BitmapCache.shared.loadBitmap(ctx, Drawables.mtr_gesso));
        EmbossFilter emboss = new EmbossFilter(ctx, texInfo);
        RgzeFilter rgze1 = new RgzeFilter(ctx, texInfo);
        SharpenFilter2 sharpen1 = new SharpenFilter2(ctx, texInfo, 2);
        GbzeFilter gbze1 = new GbzeFilter(ctx, texInfo);

        ExposureFilter2 layerOneBrightness = new ExposureFilter2(ctx, texInfo, -4, 1);
        GaussianBlurFilter2 blurLayers = new GaussianBlurFilter2(ctx, texInfo, 2);

        // chain
        chain.startWithSource(scb);
        chain.append(blur);

        // OPACIZZAZIONE STRATO 1
        chain.startChain(blur);
        chain.append(layerOneBrightness);
        chain.appendAt(blurLayers, 0);

        // STRATO 2
        chain.startChain(blur);
        chain.append(rgze1);
        chain.append(sharpen1);
        chain.append(gbze1);
        chain.appendAt(blurLayers, 1);

        chain.startChain(blurLayers);
        chain.append(scale);
        // Connects the scaled layered result to emboss at slot 0; emboss only gets its second
        // input further down.
        chain.appendAt(emboss, 0);

        // saturation
        chain.startWithSource(filter);
        chain.appendAt(emboss, 1);

        // Emboss is the final stage, so the output holds both paths.
        chain.outputFilter = emboss;
    }

    @Override
    public void render() {
        chain.run();
    }
}
