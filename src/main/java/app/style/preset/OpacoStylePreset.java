/*
 * Builds a GPU filter graph that outlines the source, passes it through fixed contrast/brightness,
 * a scaled bitmap texture and a spacing pass, then splits into edge and color-abstraction
 * branches. Both branches merge in overlayLayer, and a LUT saturation filter loaded from a cached
 * bitmap gives the final image. Filter strengths start from the defaults array filled by the
 * static block; applySettings changes only the outline width and the two abstraction amounts.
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
import app.gpu.filter2.LutSaturationFilter;
import app.gpu.filter2.OutlineEffect;
import app.gpu.filter2.SizeAwareFilter;
import app.gpu.filter2.SizeFilter;
import app.gpu.filter2.SpacingFilter;
import app.gpu.filter2.ScaleBitmapFilter;
import app.sketch.render.style.ParamMap;
import app.gpu.basic.bitmap.BitmapCache;

public class OpacoStylePreset extends SketchPresetBase
{
    public static final ParamMap presets = new ParamMap();
    public static float[] defaults;
    public OutlineEffect outlineLayer;
    public AbstractLayer abstractLayer;
    public AbstractOverlayLayer overlayLayer;

    static
    {
        presets.put("轮廓", .7f);
        presets.put("细节", 1f);
        presets.put("抽象度", .15f);

        presets.put("饱和度", 1f);
        presets.put("对比度", .8f);
        presets.put("亮度", .0f);
        presets.put("轮廓粗细", .1f);

        defaults = presets.toArray();
    }

    @Override public ParamMap createSettings()
    {
        ParamMap m = new ParamMap();
        Outlines.putPair(.7f, m, "outline", .15f, "abstractness");
        return m;
    }

    public OpacoStylePreset(Context context, TextureInfo source)
    {
        super(context, source);

        // The final argument adds 2 rather than 1, so a slot of 0.1 gives (int)0.4 + 2 = 2; the
        // width is the slot times 3, the same scale applySettings uses, and the second argument is
        // (2 - slot) * 0.03.
        outlineLayer = new OutlineEffect (context, source, defaults[1]*3.0f, (2f-defaults[2]) * .03f, (int) (defaults[7] * 4.0f) + 2);
        // Its arguments are fixed constants, not defaults slots, so editing the preset values does
        // not reach this filter.
        ContrastBrightnessFilter bc = new ContrastBrightnessFilter(context, source, 1f, 1f, 0);
        // The texture bitmap comes through the shared cache and is passed with a scale of 4.0.
        ScaleBitmapFilter mbf = new ScaleBitmapFilter(context, source, 4.0f, BitmapCache.shared.loadBitmap(context, Drawables.mtr_opaco));
        SpacingFilter sef = new SpacingFilter (context, source, 2,1);

        SizeAwareFilter couleur = new SizeAwareFilter(context, source);
        abstractLayer = new AbstractLayer (context, source, defaults[3] * 10f);
        SizeFilter abstractColor = new SizeFilter(context, source);
        EdgeEffect edge = new EdgeEffect(context, source, -4.0f, 1.0f);
        overlayLayer = new AbstractOverlayLayer (context, source, defaults[3] * 10f);

        // The third argument is the slot times 0.2 rather than the slot minus 1 used in sibling
        // presets, so a slot of 0 gives 0 here.
        LutSaturationFilter lutSaturationFilter = new LutSaturationFilter(context, source,
                defaults[4] * 1.0f, defaults[5] * 1.0f, defaults[6] * 0.2f,
                BitmapCache.shared.loadBitmap(context, Drawables.lut_avgi));

        // Chain setup
        this.effectChain.startWithSource(outlineLayer);
        // A straight path precedes the fork: outline, then bc, mbf and sef in this order.
        this.effectChain.append(bc);
        this.effectChain.append(mbf);
        this.effectChain.append(sef);

        // edge branch feeds overlay input 0, color branch feeds input 1
        this.effectChain.startChain(sef);
        this.effectChain.append(edge);
        this.effectChain.appendAt(overlayLayer, 0);

        this.effectChain.startChain(sef);
        this.effectChain.append(couleur);
        this.effectChain.append(abstractLayer);
        this.effectChain.append(abstractColor);
        this.effectChain.appendAt(overlayLayer, 1);

        this.effectChain.startChain(overlayLayer);
        this.effectChain.append(lutSaturationFilter);

        // The LUT filter ends the chain after overlayLayer, so it is the output.
        this.effectChain.outputFilter = lutSaturationFilter;
    }

    @Override
    public void applySettings(ParamMap settings)
    {
        // For example, "outline" 0.7 gives lineWidth 2.1 and "abstractness" 0.15 gives amount 1.5
        // on both abstract layers.
        if (outlineLayer != null) outlineLayer.lineWidth = settings.get("outline")*3.0f;
        if (abstractLayer != null) abstractLayer.amount = settings.get("abstractness")*10.0f;
        if (overlayLayer != null) overlayLayer.amount = settings.get("abstractness")*10.0f;
    }
}
