/*
 * Builds a layered filter graph for one bitmap. The source runs through a LUT color filter using
 * lut_marco, grain, and MtrfwFilter with the mtr_tessuto texture. From that texture stage an
 * exposure branch and an rgze-sharpen-gbze branch split off. They rejoin at slots 0 and 1 of a
 * Gaussian blur, which is the output. Both bitmaps come from the shared cache, so other presets
 * that use the same ids reuse them.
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
import app.gpu.filter3.LutColorFilter;
import app.gpu.filter3.MtrfwFilter;
import app.gpu.filter3.RgzeFilter;
import app.gpu.filter3.SharpenFilter2;
import app.gpu.filter3.TextureInfo;

public class LutFadePreset implements RenderableEffect {
    public FilterPipeline chain;

    public LutFadePreset(Context ctx, TextureInfo texInfo, Bitmap bitmap) {
        this.chain = new FilterPipeline(bitmap);

        // FILTERS
        LutColorFilter lut = new LutColorFilter(ctx, texInfo, 1, 1, -0.05f, BitmapCache.shared.loadBitmap(ctx, Drawables.lut_marco));
        GrainFilter grainFilter = new GrainFilter(ctx, texInfo, 4, 0.03f, 1);
        MtrfwFilter mtrFwFilter = new MtrfwFilter(ctx, texInfo, BitmapCache.shared.loadBitmap(ctx, Drawables.mtr_tessuto));

        // layer 2
        RgzeFilter rgze1 = new RgzeFilter(ctx, texInfo);
        SharpenFilter2 sharpen1 = new SharpenFilter2(ctx, texInfo, 2);
        GbzeFilter gbze1 = new GbzeFilter(ctx, texInfo);

        ExposureFilter2 layerOneBrightness = new ExposureFilter2(ctx, texInfo, -4, 1);
        // The only GaussianBlurFilter2 in these presets built with 3; in this preset it is the
        // join point and the final stage.
        GaussianBlurFilter2 blur = new GaussianBlurFilter2(ctx, texInfo, 3);

        // setup raffica di filtri
        chain.startWithSource(lut);
        chain.append(grainFilter);
        chain.append(mtrFwFilter);

        // OPACIZZAZIONE STRATO 1
        chain.startChain(mtrFwFilter);
        chain.append(layerOneBrightness);
        chain.appendAt(blur, 0);

        // STRATO 2
        chain.startChain(mtrFwFilter);
        chain.append(rgze1);
        chain.append(sharpen1);
        chain.append(gbze1);
        chain.appendAt(blur, 1);

        // No stage follows the join, so the blended two-branch result is what the pipeline
        // outputs.
        chain.outputFilter = blur;
    }

    @Override
    public void render() {
        chain.run();
    }
}
