/*
 * Builds a GPU filter graph for a pen sketch of the source texture on mint-tinted paper. The
 * source passes a spacing filter and the outline, whose result splits into a negative edge branch
 * and a size-aware abstraction branch. detailEffect blends the two branches. Contrast and
 * brightness, a pen texture filter, and a darken blend with a paper bitmap then finish the path.
 * applySettings later retunes the outline width and both abstraction amounts in place.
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
import app.gpu.filter2.OutlineEffect;
import app.gpu.filter2.PixelBitmapFilter;
import app.gpu.filter2.SizeAwareFilter;
import app.gpu.filter2.SizeFilter;
import app.gpu.filter2.SpacingFilter;
import e.o.a.b.filters.BlendDarkenFilter;
import app.sketch.render.style.ParamMap;
import app.style.preset.SketchPresetBase;

public class PenSketchPreset extends SketchPresetBase {
    public final static ParamMap DEFAULT_PARAMS = new ParamMap();
    static{
    	DEFAULT_PARAMS.put("轮廓", 1.17f);
    	DEFAULT_PARAMS.put("细节", 1.0f);
    	DEFAULT_PARAMS.put("抽象度", 0.15f);
    	DEFAULT_PARAMS.put("对比度", 1.5f);
    	DEFAULT_PARAMS.put("亮度", 0.79f);
    	DEFAULT_PARAMS.put("轮廓粗细", 0.1f);
    	DEFAULT_PARAMS.put("饱和度", 1.0f);
    }
    /**
     * The static block runs before this line, so toArray sees all seven defaults. The constructor
     * reads starting values from the array by index.
     */
    public static float[] PARAM_VALUES=DEFAULT_PARAMS.toArray();
	public OutlineEffect outlineEffect;
	public AbstractLayer abstractnessEffect;
	public AbstractOverlayLayer detailEffect;
	public PenSketchPreset(Context context, TextureInfo textureSource) {
		super(context, textureSource);

		SpacingFilter spacingFilter=new SpacingFilter(context, textureSource, 1.0f,2.0f);
		// The spread argument is 0.05*(2 - value), so 1 gives 0.05. The last argument is
		// (int)(4*value) + 2, so 0.1 gives 2 and stays at least 2 for non-negative values.
		outlineEffect = new OutlineEffect(context, textureSource, 1* PARAM_VALUES[1], 0.05f* (2-PARAM_VALUES[2]), (int)(4*PARAM_VALUES[6])+2);
	    SizeAwareFilter sizeAware = new SizeAwareFilter(context, textureSource);
	    abstractnessEffect = new AbstractLayer(context, textureSource, 10*PARAM_VALUES[3]);
	    SizeFilter shrink = new SizeFilter(context, textureSource);
	    
	    EdgeEffect edgeNegative = new EdgeEffect(context, textureSource, -4f, 1f);
	    detailEffect = new AbstractOverlayLayer(context, textureSource, 10* PARAM_VALUES[3]);
	    // The third argument is scaled by 0.2, so a value of 0.79 gives 0.158.
	    ContrastBrightnessFilter contrastBrightnessFilter1 = new ContrastBrightnessFilter(context, textureSource, 1 * PARAM_VALUES[7], 1* PARAM_VALUES[4],0.2f * PARAM_VALUES[5]);
	    
	    PixelBitmapFilter pixelBitmap = new PixelBitmapFilter(context, textureSource, BitmapUtils.decodeResource(context, Drawables.mtr_pen));
	    GlFilter mintpaper = new BlendDarkenFilter(context, textureSource);
	    mintpaper.setBitmap(1, BitmapUtils.decodeResource(context, Drawables.mintpaper), false);
	
	    // The main path starts from the source at spacingFilter, and outlineEffect's output is the
	    // shared start of both branches.
	    effectChain.startWithSource(spacingFilter);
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
	    // The pen texture is applied after contrast and before the paper blend.
	    effectChain.append(pixelBitmap);
	    effectChain.append(mintpaper);	
	        
	    effectChain.outputFilter = mintpaper;
	}
	@Override
	public ParamMap createSettings() {
		// Defaults 1.17 and 0.15 match the first and third DEFAULT_PARAMS entries.
		ParamMap ps = new ParamMap();
		ps.put("outline", 1.17f);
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
