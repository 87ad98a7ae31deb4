/*
 * Builds a filter graph for one bitmap from two source paths. One path runs
 * saturation/contrast/brightness and a blur; the other runs a TexelBlurFilter. They meet at slots
 * 0 and 1 of ColorTintFilter. The tinted image is scaled with the mtr_marrone texture. It then
 * splits into an exposure branch and an rgze-sharpen-gbze branch, which rejoin in a Gaussian blur
 * that is the output.
 */
package e.o.b.presets;

import android.content.Context;
import android.graphics.Bitmap;

import app.effects.Drawables;
import app.gpu.basic.bitmap.BitmapCache;
import app.gpu.filter3.BlurFilter;
import app.gpu.filter3.ColorTintFilter;
import app.gpu.filter3.ExposureFilter2;
import app.gpu.filter3.FilterPipeline;
import app.gpu.filter3.GaussianBlurFilter2;
import app.gpu.filter3.GbzeFilter;
import app.gpu.filter3.RgzeFilter;
import app.gpu.filter3.SaturationContrastBrightnessFilter;
import app.gpu.filter3.ScaleFilter;
import app.gpu.filter3.SharpenFilter2;
import app.gpu.filter3.TexelBlurFilter;
import app.gpu.filter3.TextureInfo;

public class MarronePreset implements RenderableEffect {
    public FilterPipeline chain;

    public MarronePreset(Context ctx, TextureInfo texInfo, Bitmap bitmap) {
        this.chain = new FilterPipeline(bitmap);

        SaturationContrastBrightnessFilter scb = new SaturationContrastBrightnessFilter(ctx, texInfo, 1, 1, 0);
        BlurFilter blur = new BlurFilter(ctx, texInfo, 8, 0.01f, 1);
        TexelBlurFilter cb = new TexelBlurFilter(ctx, texInfo);

        ColorTintFilter tint = new ColorTintFilter(ctx, texInfo);
        ScaleFilter scale = new ScaleFilter(ctx, texInfo, 1, BitmapCache.shared.loadBitmap(ctx, Drawables.mtr_marrone));
        RgzeFilter rgze = new RgzeFilter(ctx, texInfo);
        SharpenFilter2 sharpen = new SharpenFilter2(ctx, texInfo, 2);
        GbzeFilter gbze = new GbzeFilter(ctx, texInfo);

        ExposureFilter2 layerOneBrightness = new ExposureFilter2(ctx, texInfo, -4, 1);
        GaussianBlurFilter2 blurLayers = new GaussianBlurFilter2(ctx, texInfo, 2);

        // chain
        chain.startWithSource(scb);
        chain.append(blur);
        // The tint filter receives its first input here, then receives its second from the path
        // started on the next line.
        chain.appendAt(tint, 0);

        // This starts a second path from the pipeline's source, so cb works on the input image,
        // not on the blurred one.
        chain.startWithSource(cb);
        chain.appendAt(tint, 1);

        // apply preset
        chain.startChain(tint);
        chain.append(scale);

        // OPACIZZAZIONE STRATO 1
        chain.startChain(scale);
        chain.append(layerOneBrightness);
        chain.appendAt(blurLayers, 0);

        // STRATO 2
        chain.startChain(scale);
        chain.append(rgze);
        chain.append(sharpen);
        chain.append(gbze);
        chain.appendAt(blurLayers, 1);

        // This is the join itself: no stage follows it, unlike GessoPreset and HonoPreset.
        chain.outputFilter = blurLayers;
    }

    @Override
    public void render() {
        chain.run();
    }
}
