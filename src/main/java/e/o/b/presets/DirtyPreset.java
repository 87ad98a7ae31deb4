/*
 * Builds a fixed filter graph for one bitmap, and render runs it. The source goes through
 * saturation/contrast/brightness, an exposure step and a blur. The blur output then splits into an
 * exposure branch and an rgze-sharpen-gbze branch. The two branches feed slots 0 and 1 of a
 * Gaussian blur, whose result goes through ScaleFilter with the mtr_sporco texture. Every filter
 * is made with the same texInfo.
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
import app.gpu.filter3.SaturationContrastBrightnessFilter;
import app.gpu.filter3.ScaleFilter;
import app.gpu.filter3.SharpenFilter2;
import app.gpu.filter3.TextureInfo;

public class DirtyPreset implements RenderableEffect {

    public FilterPipeline chain;

    public DirtyPreset(Context ctx, TextureInfo texInfo, Bitmap bitmap) {
        chain = new FilterPipeline(bitmap);

        // pipeline definition
        SaturationContrastBrightnessFilter scb = new SaturationContrastBrightnessFilter(ctx, texInfo, 1, 1, 0);
        ExposureFilter2 firstBrightness = new ExposureFilter2(ctx, texInfo, -1, 1);
        BlurFilter blur = new BlurFilter(ctx, texInfo, 2, 0.03f, 1);

        // layer two
        RgzeFilter rgze = new RgzeFilter(ctx, texInfo);
        SharpenFilter2 sharpen = new SharpenFilter2(ctx, texInfo, 2);
        GbzeFilter gbze = new GbzeFilter(ctx, texInfo);

        ExposureFilter2 layerOneBrightness = new ExposureFilter2(ctx, texInfo, -4, 1);
        GaussianBlurFilter2 gaussianBlur = new GaussianBlurFilter2(ctx, texInfo, 2);

        // The texture comes from the shared BitmapCache, so another preset that uses mtr_sporco
        // gets the same decoded bitmap.
        ScaleFilter scale = new ScaleFilter(ctx, texInfo, 1, BitmapCache.shared.loadBitmap(ctx, Drawables.mtr_sporco));

        // chain
        chain.startWithSource(scb);
        chain.append(firstBrightness);
        chain.append(blur);

        // OPACIZZAZIONE STRATO 1
        chain.startChain(blur);
        chain.append(layerOneBrightness);
        // gaussianBlur takes the exposure branch at slot 0 here and the rgze branch at slot 1
        // below. It receives both before it becomes the start of the final chain.
        chain.appendAt(gaussianBlur, 0);

        // STRATO 2
        chain.startChain(blur);
        chain.append(rgze);
        chain.append(sharpen);
        chain.append(gbze);
        chain.appendAt(gaussianBlur, 1);

        // apply preset
        chain.startChain(gaussianBlur);
        chain.append(scale);

        // Marks scale as the stage whose result counts as the pipeline's output.
        chain.outputFilter = scale;
    }

    public void render() {
        chain.run();
    }
}
