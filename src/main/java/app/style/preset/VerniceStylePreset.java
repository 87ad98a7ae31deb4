/*
 * Builds a GPU filter graph with a straight prefix of spacing, LUT saturation, outline and paper
 * texture, after which the image splits into an edge branch and a color-abstraction branch.
 * overlayLayer merges the two and is itself the output, with no stage after it. Starting strengths
 * come from the defaults array filled in the static block; applySettings later rewrites the
 * outline width and both abstraction amounts.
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
import app.gpu.filter2.PaperTextureEffect;
import app.gpu.filter2.SizeAwareFilter;
import app.gpu.filter2.SizeFilter;
import app.gpu.filter2.SpacingFilter;
import app.sketch.render.style.ParamMap;
import app.gpu.basic.bitmap.BitmapCache;

public class VerniceStylePreset extends SketchPresetBase
{
    public static final ParamMap presets = new ParamMap();
    public static float[] defaults;
    public OutlineEffect outlineLayer;
    public AbstractLayer abstractLayer;
    public AbstractOverlayLayer overlayLayer;

    static {
        presets.put("轮廓", 1f);
        presets.put("细节", 2f);
        presets.put("抽象度", .1f);

        presets.put("饱和度", 1f);
        presets.put("对比度", 1f);
        presets.put("亮度", 1f);
        presets.put("轮廓粗细", .2f);

        defaults = presets.toArray();
    }

    @Override public ParamMap createSettings()
    {
        ParamMap m = new ParamMap();
        // 1f and .1f are the starting outline and abstractness read back by applySettings.
        Outlines.putPair(1f, m, "outline", .1f, "abstractness");
        return m;
    }

    public VerniceStylePreset (Context context, TextureInfo source)
    {
        super(context, source);

        SpacingFilter sef = new SpacingFilter (context, source, 2,3);
        // The third argument is the slot minus 1, so a slot of 1 gives 0.
        LutSaturationFilter lutSat = new LutSaturationFilter(context, source, defaults[4]*1, defaults[5]*1.0f, (defaults[6]-1.0f)*1.0f, BitmapCache.shared.loadBitmap(context, Drawables.lut_marco));
        // Width is the slot times 2, the same scale applySettings uses; the last argument
        // truncates slot 7 times 4 and adds 1, so a slot of 0.2 gives 1.
        outlineLayer = new OutlineEffect(context, source, defaults[1]*2.0f, Outlines.scaleOffset(1.0f, defaults[2], .1f, .03f), (int) (defaults[7] * 4.0f) + 1);
        // The paper texture bitmap comes through the shared cache and is passed with a scale of
        // 3.0.
        PaperTextureEffect paper = new PaperTextureEffect(context, source, 3.0f, BitmapCache.shared.loadBitmap(context, Drawables.mtr_vernice1));

        SizeAwareFilter couleur = new SizeAwareFilter(context, source);
        abstractLayer = new AbstractLayer (context, source, defaults[3] * 10f);
        SizeFilter abstractColor = new SizeFilter(context, source);
        EdgeEffect edge = new EdgeEffect(context, source, -4.0f, 1.0f);
        // overlayLayer is scaled by 15 while abstractLayer uses 10; applySettings keeps the same
        // split, so abstractness 0.1 gives 1.5 and 1.0.
        overlayLayer = new AbstractOverlayLayer (context, source, defaults[3] * 15f);

        this.effectChain.startWithSource(sef);
        this.effectChain.append(lutSat);
        this.effectChain.append(outlineLayer);
        this.effectChain.append(paper);

        // paper is the fork point: the edge branch fills overlayLayer's input 0 and the color
        // branch below fills input 1.
        this.effectChain.startChain(paper);
        this.effectChain.append(edge);
        this.effectChain.appendAt(overlayLayer, 0);

        this.effectChain.startChain(paper);
        this.effectChain.append(couleur);
        this.effectChain.append(abstractLayer);
        this.effectChain.append(abstractColor);
        this.effectChain.appendAt(overlayLayer, 1);

        // overlayLayer is the output directly, so any stage appended after it needs outputFilter
        // moved to that stage.
        this.effectChain.outputFilter = overlayLayer;
    }

    @Override
    public void applySettings(ParamMap settings)
    {
        // For example, "outline" 1 gives lineWidth 2.
        if (outlineLayer != null) outlineLayer.lineWidth = settings.get("outline")*2f;
        if (abstractLayer != null) abstractLayer.amount = settings.get("abstractness")*10.0f;
        if (overlayLayer != null) overlayLayer.amount = settings.get("abstractness")*15.0f;
    }
}
