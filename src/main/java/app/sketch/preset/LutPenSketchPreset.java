/*
 * Builds a GPU filter graph for a pen-style sketch of the source texture. The source first passes
 * a LUT-based saturation filter and a spacing filter, then the outline. The outline result splits
 * into a negative edge branch and a size-aware abstraction branch that detailEffect blends.
 * Contrast and brightness, a pen texture filter, and a darken blend with a paper bitmap finish the
 * path. applySettings retunes the outline width and both abstraction amounts without rebuilding
 * the graph.
 */
package app.sketch.preset;

import android.content.Context;

import app.data.BitmapUtils;
import app.effects.Drawables;
import app.gpu.filter2.AbstractLayer;
import app.gpu.filter2.AbstractOverlayLayer;
import app.gpu.filter2.ContrastBrightnessFilter;
import app.gpu.filter2.EdgeEffect;
import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import app.gpu.filter2.LutSaturationFilter;
import app.gpu.filter2.OutlineEffect;
import app.gpu.filter2.PixelBitmapFilter;
import app.gpu.filter2.SizeAwareFilter;
import app.gpu.filter2.SizeFilter;
import app.gpu.filter2.SpacingFilter;
import e.o.a.b.filters.BlendDarkenFilter;
import app.sketch.render.style.ParamMap;
import app.style.preset.SketchPresetBase;

public class LutPenSketchPreset extends SketchPresetBase {
    public final static ParamMap DEFAULT_PARAMS = new ParamMap();
    static{
    	DEFAULT_PARAMS.put("轮廓", 1.0f);
    	DEFAULT_PARAMS.put("细节", 1.0f);
    	DEFAULT_PARAMS.put("抽象度", 0.15f);
    	DEFAULT_PARAMS.put("对比度", 1.0f);
    	DEFAULT_PARAMS.put("亮度", 0f);
    	DEFAULT_PARAMS.put("色彩", 0.99f);
    	DEFAULT_PARAMS.put("明度", 0f);
    	DEFAULT_PARAMS.put("轮廓粗细", 0.0f);
    }
    /**
     * The static block runs before this line, so toArray sees all eight defaults. The constructor
     * reads starting values from the array by index.
     */
    public static float[] PARAM_VALUES=DEFAULT_PARAMS.toArray();
	public OutlineEffect outlineEffect;
	public AbstractLayer abstractnessEffect;
	public AbstractOverlayLayer detailEffect;
	public LutPenSketchPreset(Context context, TextureInfo textureSource) {
		super(context, textureSource);
		// The three numeric arguments are fixed rather than read from PARAM_VALUES, and the LUT
		// image comes from a drawable resource.
		LutSaturationFilter lutSaturationFilter = new LutSaturationFilter(context, textureSource, 0f, 0.8f,0.15f, BitmapUtils.decodeResource(context, Drawables.lut_vamvaki));
		SpacingFilter spacingFilter=new SpacingFilter(context, textureSource, 1.0f,2.0f);
		// The spread argument is 0.05*(2 - value), so 1 gives 0.05. The last argument is
		// (int)(4*value) + 2, so 0 gives 2.
		outlineEffect = new OutlineEffect(context, textureSource, 1* PARAM_VALUES[1], 0.05f* (2-PARAM_VALUES[2]), (int)(4*PARAM_VALUES[8])+2);
	    SizeAwareFilter sizeAware = new SizeAwareFilter(context, textureSource);
	    abstractnessEffect = new AbstractLayer(context, textureSource, 10*PARAM_VALUES[3]);
	    SizeFilter shrink = new SizeFilter(context, textureSource);
	    
	    EdgeEffect edgeNegative = new EdgeEffect(context, textureSource, -4f, 1f);
	    detailEffect = new AbstractOverlayLayer(context, textureSource, 10* PARAM_VALUES[3]);
	    // The first argument is a fixed 0, and the other two come from PARAM_VALUES. The third is
	    // scaled by 0.2, so a value of 1 gives 0.2.
	    ContrastBrightnessFilter contrastBrightnessFilter1 = new ContrastBrightnessFilter(context, textureSource, 0 , 1* PARAM_VALUES[4],0.2f * PARAM_VALUES[5]);
	    
	    PixelBitmapFilter pixelBitmap = new PixelBitmapFilter(context, textureSource, BitmapUtils.decodeResource(context, Drawables.mtr_pen));
	    GlFilter finepaper = new BlendDarkenFilter(context, textureSource);
	    finepaper.setBitmap(1, BitmapUtils.decodeResource(context, Drawables.finepaper), false);
	
	    effectChain.startWithSource(lutSaturationFilter);
	    effectChain.append(spacingFilter);
	    
	    // The outline chain starts at spacingFilter, so the LUT and spacing steps feed everything
	    // after them.
	    effectChain.startChain(spacingFilter);
	    effectChain.append(outlineEffect);
	    
	    // edge branch and abstraction branch are blended by detailEffect
	    effectChain.startChain(outlineEffect);
	    effectChain.append(edgeNegative);	    
		effectChain.appendAt(detailEffect, 0);
	    
	    effectChain.startChain(outlineEffect);
	    effectChain.append(sizeAware);
	    effectChain.append(abstractnessEffect);
	    effectChain.append(shrink);
	    // Index 1 of detailEffect takes the abstraction branch, and index 0 takes the edge branch
	    // above.
	    effectChain.appendAt(detailEffect, 1);
	    
	    effectChain.startChain(detailEffect);
	    effectChain.append(contrastBrightnessFilter1);
	    // After contrast, the pen texture filter runs before the darken blend, whose input 1 is
	    // the paper bitmap set earlier.
	    effectChain.append(pixelBitmap);
	    effectChain.append(finepaper);	
	        
	    effectChain.outputFilter = finepaper;
	}
	@Override
	public ParamMap createSettings() {
		ParamMap ps = new ParamMap();
		// Defaults 1.0 and 0.15 match the first and third DEFAULT_PARAMS entries.
		ps.put("outline", 1.0f);
		ps.put("abstractness", 0.15f);
		return ps;
	}
		
	@Override
	public void applySettings(ParamMap params) {
		if(outlineEffect != null){
			outlineEffect.lineWidth = 1 * params.get("outline");
		}
		if(abstractnessEffect != null){
			abstractnessEffect.amount = 10*params.get("abstractness");
		}
		if(detailEffect != null){
			detailEffect.amount = 10*params.get("abstractness");
		}
	}
}
