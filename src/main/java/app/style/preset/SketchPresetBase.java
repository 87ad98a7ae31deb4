/*
 * Owns a FilterPipeline that subclasses fill with chains of filters. The settings round-trip is
 * createSettings for the defaults, then applySettings to push values into the filters. render puts
 * the bitmap into the first filter of the first chain and runs the whole pipeline. release frees
 * every filter and empties the pipeline.
 */
package app.style.preset;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.LinkedList;

import app.gpu.filter3.FilterPipeline;
import app.gpu.filter3.GlFilter;
import app.gpu.filter3.TextureInfo;
import app.sketch.render.style.ParamMap;

/**
 * Base of the sketch and style presets: a pipeline of filters on the source, its settings by name
 * and their defaults. render draws a picture through the pipeline on the current GL context.
 */
public abstract class SketchPresetBase {

    public final Context context;
    public final TextureInfo source;
    /**
     * Subclasses add chains to it; only the first filter of the first chain receives the bitmap in
     * render.
     */
    public final FilterPipeline effectChain = new FilterPipeline(null);

    public SketchPresetBase(Context context, TextureInfo source) {
        this.context = context;
        this.source = source;
    }

    /** The settings with their default values. */
    public abstract ParamMap createSettings();

    /** Passes the settings on to the filters they drive. */
    public abstract void applySettings(ParamMap settings);

    /** Draws the bitmap through the pipeline; the result stays in the bound framebuffer. */
    public void render(Bitmap bitmap) {
        // With no chains the bitmap is not handed to any filter, but the pipeline still runs.
        if (!effectChain.chains.isEmpty()) {
            LinkedList<GlFilter> first = effectChain.chains.get(0);
            first.getFirst().setBitmap(0, bitmap, false);
        }
        effectChain.run();
    }

    /** Releases the filters that were not rendered. */
    public void release() {
        // Every filter of every chain is released and all the lists are emptied, so a second call
        // finds nothing left to release.
        for (LinkedList<GlFilter> chain : effectChain.chains) {
            for (GlFilter filter : chain) filter.release();
            chain.clear();
        }
        effectChain.chains.clear();
    }
}
