/*
 * Builds a layered filter graph for one bitmap. A light blur on the source is the only stage
 * before the split. An exposure branch and an rgze-sharpen-gbze branch then both start from that
 * blur and meet at slots 0 and 1 of a Gaussian blur. The joined image goes through a variable
 * contrast filter driven by the var_hono bitmap, and that filter is the output.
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
import app.gpu.filter3.RgzeFilter;
import app.gpu.filter3.SharpenFilter2;
import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.VariableContrastFilter;

public class HonoPreset implements RenderableEffect {
    public FilterPipeline chain;

    public HonoPreset(Context ctx, TextureInfo texInfo, Bitmap bitmap) {
        this.chain = new FilterPipeline(bitmap);

        // This is the only BlurFilter in these presets whose last argument is 2 and first is a
        // fraction (0.5).
        BlurFilter blur = new BlurFilter(ctx, texInfo, 0.5f, 0.03f, 2);

        RgzeFilter rgze = new RgzeFilter(ctx, texInfo);
        SharpenFilter2 sharpen = new SharpenFilter2(ctx, texInfo, 2);
        GbzeFilter gbze = new GbzeFilter(ctx, texInfo);

        ExposureFilter2 exposure = new ExposureFilter2(ctx, texInfo, -4, 1);
        GaussianBlurFilter2 blurLayers = new GaussianBlurFilter2(ctx, texInfo, 2);

        VariableContrastFilter contrast = new VariableContrastFilter(ctx, texInfo, 1, 1, 0.06f, BitmapCache.shared.loadBitmap(ctx, Drawables.var_hono));

        chain.startWithSource(blur);

        // OPACIZZAZIONE STRATO 1
        chain.startChain(blur);
        chain.append(exposure);
        chain.appendAt(blurLayers, 0);

        // STRATO 2
        chain.startChain(blur);
        chain.append(rgze);
        chain.append(sharpen);
        chain.append(gbze);
        chain.appendAt(blurLayers, 1);

        chain.startChain(blurLayers);
        chain.append(contrast);

        // The contrast filter ends the graph, so its result is what run produces as output.
        chain.outputFilter = contrast;
    }

    @Override
    public void render() {
        chain.run();
    }
}
