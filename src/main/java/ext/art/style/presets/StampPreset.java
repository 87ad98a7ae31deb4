/*
 * A FilterPipeline over the bitmap runs an emboss and then a levels filter on its result; the
 * levels result is the output, and render runs the pipeline.
 */
package ext.art.style.presets;

import android.content.Context;
import android.graphics.Bitmap;

import app.gpu.filter3.EmbossFilter;
import app.gpu.filter3.LevelsFilter;
import app.gpu.filter3.FilterPipeline;
import app.gpu.filter3.TextureInfo;
import e.o.b.presets.RenderableEffect;

/**
 * Stamp: the picture embossed, with darker levels.
 */
public class StampPreset implements RenderableEffect {

    public FilterPipeline chain;

    public StampPreset(Context ctx, TextureInfo texInfo, Bitmap bitmap) {
        this.chain = new FilterPipeline(bitmap);
        EmbossFilter emboss = new EmbossFilter(ctx, texInfo);
        LevelsFilter levels = new LevelsFilter(ctx, texInfo, 0.7f, 1);
        // The emboss is the source and the levels are appended, so the levels read the embossed
        // picture.
        chain.startWithSource(emboss);
        chain.append(levels);
        chain.outputFilter = levels;
    }

    public void render() {
        chain.run();
    }
}
