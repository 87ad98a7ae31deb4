/*
 * Builds the most branched graph of these presets: a LUT pass and a spacing pass feed two paths
 * that end at the two inputs of a ScatterFilter. Input 1 gets a saturation-only copy of the spaced
 * image; input 0 gets the main path, where outlining is followed by the usual edge and
 * color-abstraction branches merged in overlayLayer, then contrast/brightness and a paper-grain
 * texture. Starting values come from the defaults array filled in the static block, and
 * applySettings retunes the outline width and abstraction amounts.
 */
package app.style.preset;

import android.content.Context;

import app.common.internal.outline.Outlines;
import app.effects.Drawables;
import app.gpu.filter2.AbstractLayer;
import app.gpu.filter2.AbstractOverlayLayer;
import app.gpu.filter2.ContrastBrightnessFilter;
import app.gpu.filter2.EdgeEffect;
import app.gpu.filter3.TextureInfo;
import app.gpu.filter2.GrainBitmapFilter;
import app.gpu.filter2.LutSaturationFilter;
import app.gpu.filter2.OutlineEffect;
import app.gpu.filter2.SaturationFilter;
import app.sketch.engine.filter.ScatterFilter;
import app.gpu.filter2.SizeAwareFilter;
import app.gpu.filter2.SizeFilter;
import app.gpu.filter2.SpacingFilter;
import app.sketch.render.style.ParamMap;
import app.gpu.basic.bitmap.BitmapCache;

public class VampvakiStylePreset extends SketchPresetBase
{
    public static final ParamMap presets = new ParamMap();
    public static float[] defaults;
    public OutlineEffect outlineLayer;
    public AbstractLayer abstractLayer;
    public AbstractOverlayLayer overlayLayer;

    static
    {
        presets.put("轮廓", .9f);
        presets.put("细节", 1.6f);
        presets.put("抽象度", .07f);

        presets.put("饱和度", .76f);
        presets.put("对比度", .8f);
        presets.put("亮度", 1.07f);
        presets.put("轮廓粗细", .17f);

        defaults = presets.toArray();
    }

    @Override
    public ParamMap createSettings()
    {
        ParamMap m = new ParamMap();
        Outlines.putPair(.9f, m, "outline", .07f, "abstractness");
        return m;
    }

    public VampvakiStylePreset(Context context, TextureInfo source)
    {
        super(context, source);

        // The LUT filter takes fixed arguments, not defaults slots, so the preset values don't
        // change it.
        LutSaturationFilter lut = new LutSaturationFilter(context, source, 1.0f, 1.3f, -0.1f, BitmapCache.shared.loadBitmap(context, Drawables.lut_vamvaki));
        SpacingFilter sef = new SpacingFilter(context, source, 2, 2);
        SaturationFilter sf = new SaturationFilter(context, source, defaults[4] * 1.0f);
        // Width is the slot times 1, matching applySettings; the last argument adds 2, so a slot
        // of 0.17 gives (int)0.68 + 2 = 2.
        outlineLayer = new OutlineEffect(context, source, defaults[1] * 1f, (2f - defaults[2]) * 0.05f,  (int) (defaults[7] * 4.0f) + 2);
        SizeAwareFilter couleur = new SizeAwareFilter(context, source);
        abstractLayer = new AbstractLayer(context, source, defaults[3] * 10f);
        SizeFilter abstractColor = new SizeFilter(context, source);
        EdgeEffect edge = new EdgeEffect(context, source, -4.0f, 1.0f);
        overlayLayer = new AbstractOverlayLayer(context, source, defaults[3] * 10f);
        // Only the second and third arguments follow the defaults; the third subtracts 1, so a
        // slot of 1.07 gives about 0.07.
        ContrastBrightnessFilter bc = new ContrastBrightnessFilter(context, source, 1.0f, 1.0f * defaults[5], defaults[6] - 1.0f + 0.0f);
        final GrainBitmapFilter grain = new GrainBitmapFilter(context, source, BitmapCache.shared.loadBitmap(context, Drawables.paper3));
        ScatterFilter scatter = new ScatterFilter(context, source);

        this.effectChain.startWithSource(lut);
        this.effectChain.append(sef);

        // Side branch: sef through the saturation filter into scatter's input 1; input 0 is filled
        // at the end of the chain.
        this.effectChain.startChain(sef);
        this.effectChain.append(sf);
        this.effectChain.appendAt(scatter, 1);

        // The main path continues from sef into outlineLayer, which becomes the fork point for the
        // two branches below.
        this.effectChain.startChain(sef);
        this.effectChain.append(outlineLayer);

        this.effectChain.startChain(outlineLayer);
        this.effectChain.append(edge);
        this.effectChain.appendAt(overlayLayer, 0);

        this.effectChain.startChain(outlineLayer);
        this.effectChain.append(couleur);
        this.effectChain.append(abstractLayer);
        this.effectChain.append(abstractColor);
        this.effectChain.appendAt(overlayLayer, 1);

        // The merged overlay output goes through bc and grain into scatter's input 0, so scatter
        // receives both the processed image and the saturation-only copy.
        this.effectChain.startChain(overlayLayer);
        this.effectChain.append(bc);
        this.effectChain.append(grain);
        this.effectChain.appendAt(scatter, 0);

        // scatter joins both paths, so it is the output.
        this.effectChain.outputFilter = scatter;
    }

    @Override
    public void applySettings(ParamMap settings)
    {
        // For example, "outline" 0.9 gives lineWidth 0.9 and "abstractness" 0.07 gives amount 0.7
        // on both abstract layers.
        if (outlineLayer != null) outlineLayer.lineWidth = settings.get("outline")*1f;
        if (abstractLayer != null) abstractLayer.amount = settings.get("abstractness")*10.0f;
        if (overlayLayer != null) overlayLayer.amount = settings.get("abstractness")*10.0f;
    }
}
