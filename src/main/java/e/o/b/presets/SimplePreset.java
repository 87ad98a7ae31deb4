/*
 * Sets up a one-stage pipeline for one bitmap: a single FragmentFilter is both the start and the
 * output, and render runs it.
 */
package e.o.b.presets;

import android.content.Context;
import android.graphics.Bitmap;

import app.gpu.filter3.FilterPipeline;
import app.gpu.filter3.FragmentFilter;
import app.gpu.filter3.TextureInfo;

public class SimplePreset implements RenderableEffect {
    public FilterPipeline chain;

    public SimplePreset(Context ctx, TextureInfo texInfo, Bitmap bitmap) {
        this.chain = new FilterPipeline(bitmap);

        FragmentFilter fragment = new FragmentFilter(ctx, texInfo);
        chain.startWithSource(fragment);
        // The same filter that starts the chain is marked as output, because there is no other
        // stage.
        chain.outputFilter = fragment;
    }

    @Override
    public void render() {
        chain.run();
    }
}
