/*
 * Builds a preset's GPU filter graph in which the outline is drawn on the source first, then a
 * light edge pass and a plain pass whose output feeds two branches. The edge branch and the
 * color-abstraction branch meet at overlayLayer's two inputs, and a LUT-based saturation filter
 * produces the final image. Starting strengths come from the defaults array filled in the static
 * block, and applySettings later retunes the outline width and both abstraction amounts.
 */
package app.style.preset;

import android.content.Context;

import app.common.internal.outline.Outlines;
import app.effects.Drawables;
import app.gpu.filter2.AbstractLayer;
import app.gpu.filter2.AbstractOverlayLayer;
import app.gpu.filter2.EdgeEffect;
import app.gpu.filter3.TextureInfo;
import app.gpu.filter2.LutSaturationFilter;
import app.gpu.filter2.OutlineEffect;
import app.gpu.filter2.PlainFilter;
import app.gpu.filter2.SizeAwareFilter;
import app.gpu.filter2.SizeFilter;
import app.sketch.render.style.ParamMap;
import app.gpu.basic.bitmap.BitmapCache;

public class MarcoStylePreset extends SketchPresetBase
{
    public static final ParamMap presets = new ParamMap();
    public static float[] defaults;
    public OutlineEffect outlineLayer;
    public AbstractLayer abstractLayer;
    public AbstractOverlayLayer overlayLayer;

    static {
        presets.put("轮廓", 1.02f);
        presets.put("细节", .46f);
        presets.put("抽象度", .12f);

        presets.put("饱和度", .84f);
        presets.put("对比度", .85f);
        presets.put("亮度", 1.06f);
        presets.put("轮廓粗细", .1f);

        defaults = presets.toArray();
    }

    @Override public ParamMap createSettings()
    {
        ParamMap m = new ParamMap();
        // 1.02 and .12 are the starting outline and abstractness that applySettings turns into
        // filter values.
        Outlines.putPair(1.02f, m, "outline", .12f, "abstractness");
        return m;
    }

    public MarcoStylePreset(Context context, TextureInfo source)
    {
        super(context, source);

        // Width is the slot times 6, the same scale applySettings uses; the second argument is (2
        // - slot) * 0.05, so a slot of 0.46 gives 0.077, and the third is (int)(slot * 4) + 1.
        outlineLayer = new OutlineEffect (context, source, defaults[1]*6.0f, (2f-defaults[2])*.05f, (int)(defaults[7]*4.0f)+1);
        EdgeEffect lightEdge = new EdgeEffect(context, source, -2.0f, 1.0f);
        PlainFilter plainFilter = new PlainFilter(context, source);
        SizeAwareFilter couleur = new SizeAwareFilter(context, source);
        // abstractLayer uses a scale of 5 while overlayLayer uses 10; applySettings keeps this
        // split, so abstractness 0.12 gives amounts 0.6 and 1.2.
        abstractLayer = new AbstractLayer (context, source, defaults[3] * 5f);
        SizeFilter abstractColor = new SizeFilter(context, source);
        EdgeEffect edge = new EdgeEffect(context, source, -4.0f, 1.0f);
        overlayLayer = new AbstractOverlayLayer (context, source, defaults[3] * 10f);
        // The LUT bitmap is loaded through the shared BitmapCache when the preset is built; the
        // third argument subtracts 1 from its slot, so a slot of 1.06 gives about 0.06.
        LutSaturationFilter saturationFilter = new LutSaturationFilter(context, source, defaults[4]*1,defaults[5]*1,defaults[6]-1.0f+0,BitmapCache.shared.loadBitmap(context, Drawables.lut_vamvaki));
        // Chain setup
        this.effectChain.startWithSource(outlineLayer);
        this.effectChain.append(lightEdge);
        this.effectChain.append(plainFilter);

        // plainFilter is the fork point: both branches below start from its output, and neither
        // sees the stages after overlayLayer.
        this.effectChain.startChain(plainFilter);
        this.effectChain.append(edge);
        this.effectChain.appendAt(overlayLayer,0);

        this.effectChain.startChain(plainFilter);
        this.effectChain.append(couleur);
        this.effectChain.append(abstractLayer);
        this.effectChain.append(abstractColor);
        this.effectChain.appendAt(overlayLayer,1);

        this.effectChain.startChain(overlayLayer);
        this.effectChain.append(saturationFilter);

        // The saturation filter is the last appended stage, so it is set as the output.
        this.effectChain.outputFilter = saturationFilter;
    }

    @Override
    public void applySettings(ParamMap settings)
    {
        // For example, "outline" 1.02 gives lineWidth 6.12.
        if (outlineLayer != null) outlineLayer.lineWidth = settings.get("outline")*6.0f;
        if (abstractLayer != null) abstractLayer.amount = settings.get("abstractness")*5.0f;
        if (overlayLayer != null) overlayLayer.amount = settings.get("abstractness")*10.0f;
    }
}
