/*
 * Builds a layered filter graph for one bitmap. The source runs through a LUT color filter using
 * lut_marco, a blur, and MtrlxFilter with the mtr_opaco texture. An exposure branch and an
 * rgze-sharpen-gbze branch split from that texture stage and rejoin in a Gaussian blur. The joined
 * image then goes through a levels filter and a grain filter, and the grain filter is the output.
 */
package e.o.b.presets;

import android.content.Context;
import android.graphics.Bitmap;

import app.effects.Drawables;
import app.gpu.basic.bitmap.BitmapCache;
import app.gpu.filter3.BlurFilter;
import app.gpu.filter3.ExposureFilter2;
import app.gpu.filter3.FilterPipeline;
import app.gpu.filter3.GaussianBlurFilter2;
import app.gpu.filter3.GbzeFilter;
import app.gpu.filter3.GrainFilter;
import app.gpu.filter3.LevelsFilter;
import app.gpu.filter3.LutColorFilter;
import app.gpu.filter3.MtrlxFilter;
import app.gpu.filter3.RgzeFilter;
import app.gpu.filter3.SharpenFilter2;
import app.gpu.filter3.TextureInfo;

public class OpaquePreset implements RenderableEffect {
    public FilterPipeline chain;

    public OpaquePreset(Context ctx, TextureInfo texInfo, Bitmap bitmap) {
        this.chain = new FilterPipeline(bitmap);

        // filters
        LutColorFilter lut1 = new LutColorFilter(ctx, texInfo, 1, 1.4f, 0, BitmapCache.shared.loadBitmap(ctx, Drawables.lut_marco));
        BlurFilter blur = new BlurFilter(ctx, texInfo, 2, 0.04f, 2);
        MtrlxFilter mtrlx = new MtrlxFilter(ctx, texInfo, BitmapCache.shared.loadBitmap(ctx, Drawables.mtr_opaco));

        // layer 2
        RgzeFilter rgze1 = new RgzeFilter(ctx, texInfo);
        SharpenFilter2 sharpen1 = new SharpenFilter2(ctx, texInfo, 2);
        GbzeFilter gbze1 = new GbzeFilter(ctx, texInfo);

        ExposureFilter2 layerOneBrightness = new ExposureFilter2(ctx, texInfo, -4, 1);
        GaussianBlurFilter2 blurLayers = new GaussianBlurFilter2(ctx, texInfo, 2);

        LevelsFilter levelsFilter = new LevelsFilter(ctx, texInfo, 1, 2);
        GrainFilter grain = new GrainFilter(ctx, texInfo, 20, 0.02f, 1);

        // setup
        chain.startWithSource(lut1);
        chain.append(blur);
        chain.append(mtrlx);

        // OPACIZZAZIONE STRATO 1
        chain.startChain(mtrlx);
        chain.append(layerOneBrightness);
        chain.appendAt(blurLayers, 0);

        // STRATO 2
        chain.startChain(mtrlx);
        chain.append(rgze1);
        chain.append(sharpen1);
        chain.append(gbze1);
        chain.appendAt(blurLayers, 1);

        // apply levels and grain
        chain.startChain(blurLayers);
        chain.append(levelsFilter);
        chain.append(grain);

        chain.outputFilter = grain;
    }

    @Override
    public void render() {
        chain.run();
    }
}
