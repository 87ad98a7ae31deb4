/*
 * Builds a GPU effect graph over a source texture and lets two user settings retune it afterwards.
 * The static block fills a ParamMap with seven entries and snapshots it into defaults, whose slots
 * set the starting strength of each filter in the constructor. The constructor feeds an edge
 * branch and a color-abstraction branch into the two inputs of overlayLayer, then sends the merged
 * image through hatch outlining, contrast/brightness and scrawl stages. applySettings later
 * rewrites only the line width and amounts on the three layers kept as fields.
 */
package app.style.preset;

import android.content.Context;

import app.common.internal.outline.Outlines;
import app.gpu.filter2.AbstractLayer;
import app.gpu.filter2.AbstractOverlayLayer;
import app.gpu.filter2.ContrastBrightnessFilter;
import app.gpu.filter2.EdgeEffect;
import app.gpu.filter3.TextureInfo;
import app.gpu.filter2.OutlineHatchLayer;
import app.gpu.filter2.ScrawlFilter;
import app.gpu.filter2.SizeAwareFilter;
import app.gpu.filter2.SizeFilter;
import app.sketch.render.style.ParamMap;

public class HatchStylePreset extends SketchPresetBase
{
    public static final ParamMap presets = new ParamMap();
    public static float[] defaults;
    public AbstractLayer abstractLayer;
    public AbstractOverlayLayer overlayLayer;
    public OutlineHatchLayer outlineHatchLayer;

    static
    {
        presets.put("轮廓", .52f);
        presets.put("细节", 2f);
        presets.put("抽象度", .2f);

        presets.put("饱和度", 1f);
        presets.put("对比度", 1f);
        presets.put("亮度", .99f);
        presets.put("轮廓粗细", .18f);

        // Constructors read defaults by index, so adding, removing or reordering entries above
        // shifts which value each filter starts from.
        defaults = presets.toArray();
    }

    @Override public ParamMap createSettings()
    {
        ParamMap m = new ParamMap();
        // These two values are the preset's starting outline and abstractness; applySettings reads
        // the same two keys.
        Outlines.putPair(.52f, m, "outline", .2f, "abstractness");
        return m;
    }

    public HatchStylePreset(Context context, TextureInfo source)
    {
        super(context, source);

        EdgeEffect edgeRanger = new EdgeEffect(context, source, -1.5f, 1.0f);

        SizeAwareFilter couleur = new SizeAwareFilter(context, source);
        abstractLayer = new AbstractLayer (context, source, defaults[3] * 10f);
        SizeFilter abstractColor = new SizeFilter(context, source);
        EdgeEffect edge = new EdgeEffect(context, source, -4.0f, 1.0f);
        overlayLayer = new AbstractOverlayLayer (context, source, defaults[3]*10f);

        // The width is the slot times 20, the same scale applySettings uses for "outline", so both
        // paths produce comparable widths; the last argument truncates slot 7 times 4 and adds 1,
        // so a slot value of 0.18 gives (int)0.72 + 1 = 1.
        outlineHatchLayer = new OutlineHatchLayer(context, source, defaults[1]*20.0f, Outlines.scaleOffset(1.0f, defaults[2], .1f, .02f), (int)(defaults[7]*4.0f)+1);

        // Subtracting 1 and adding .1 shifts the third argument down by 0.9, so a slot value of 1
        // becomes 0.1 and 0.99 becomes about 0.09.
        ContrastBrightnessFilter bc = new ContrastBrightnessFilter(context, source, defaults[4]*1.6f, defaults[5]*1.5f, defaults[6]-1.0f+.1f);

        ScrawlFilter scrawlFilter = new ScrawlFilter(context, source);

        // Chain setup
        this.effectChain.startWithSource(edgeRanger);

        // First branch: edgeRanger's output goes through a stronger EdgeEffect (-4 instead of
        // -1.5) into overlayLayer's input 0.
        this.effectChain.startChain(edgeRanger);
        this.effectChain.append(edge);
        this.effectChain.appendAt(overlayLayer, 0);

        // Second branch forks from the same edgeRanger output and fills input 1, so overlayLayer
        // combines edges with the abstracted colors.
        this.effectChain.startChain(edgeRanger);
        this.effectChain.append(couleur);
        this.effectChain.append(abstractLayer);
        this.effectChain.append(abstractColor);
        this.effectChain.appendAt(overlayLayer, 1);

        // scrawlFilter is the last stage and is set as outputFilter below; a stage appended after
        // it would not show unless outputFilter moves with it.
        this.effectChain.startChain(overlayLayer);
        this.effectChain.append(outlineHatchLayer);
        this.effectChain.append(bc);
        this.effectChain.append(scrawlFilter);

        this.effectChain.outputFilter = scrawlFilter;
    }

    @Override
    public void applySettings(ParamMap settings)
    {
        // The scales match the constructor's, so "outline" 0.52 gives lineWidth 10.4 and
        // "abstractness" 0.2 gives amount 2.0 on both abstract layers.
        if (outlineHatchLayer != null) outlineHatchLayer.lineWidth = settings.get("outline")*20.0f;
        if (abstractLayer != null) abstractLayer.amount = settings.get("abstractness")*10.0f;
        if (overlayLayer != null) overlayLayer.amount = settings.get("abstractness")*10.0f;
    }
}
