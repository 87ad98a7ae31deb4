/*
 * Builds a GPU filter graph for a grey sketch of the source texture on textured paper. The source
 * goes through contrast and brightness, outline, and a paper texture from a drawable resource. The
 * result splits into a negative edge branch and a size-aware abstraction branch that detailEffect
 * blends. The blend is desaturated and then darkened against a fine paper bitmap for the output.
 * applySettings retunes the outline width and both abstraction amounts in place.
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
import app.gpu.filter2.PaperTextureEffect;
import app.gpu.filter2.SizeAwareFilter;
import app.gpu.filter2.SizeFilter;
import e.o.a.b.filters.BlendDarkenFilter;
import e.o.a.b.filters.DesaturateFilter;
import app.sketch.render.style.ParamMap;
import app.style.preset.SketchPresetBase;

public class VernicePaperSketchPreset extends SketchPresetBase {
    public final static ParamMap DEFAULT_PARAMS = new ParamMap();
    static{
    	DEFAULT_PARAMS.put("轮廓", 0.23f);
    	DEFAULT_PARAMS.put("细节", 1.62f);
    	DEFAULT_PARAMS.put("抽象度", 0.09f);
    	DEFAULT_PARAMS.put("饱和度", 1.0f);
    	DEFAULT_PARAMS.put("对比度", 1.21f);
    	DEFAULT_PARAMS.put("亮度", 1.06f);
    	DEFAULT_PARAMS.put("轮廓粗细", 0.24f);
    }
    /**
     * The static block runs first, so toArray sees every default. The constructor reads its
     * starting values from this array by index.
     */
    public static float[] PARAM_VALUES=DEFAULT_PARAMS.toArray();
	public OutlineEffect outlineEffect;
	public AbstractLayer abstractnessEffect;
    public AbstractOverlayLayer detailEffect;

	public VernicePaperSketchPreset(Context context, TextureInfo textureSource) {
		super(context, textureSource);
		// The third argument is value - 1, so a value of 1.06 gives about 0.06.
		ContrastBrightnessFilter contrastFilter=new ContrastBrightnessFilter(context, textureSource, 1 * PARAM_VALUES[4], 1* PARAM_VALUES[5],(1 * PARAM_VALUES[6]-1+0));
		// The width is twice the parameter. The second argument is 0.97 minus a tenth of the
		// value, so 1.62 gives about 0.808. The last argument is (int)(4*value) + 1, so 0.24 gives
		// 1.
		outlineEffect = new OutlineEffect(context, textureSource, 2* PARAM_VALUES[1], 1-1.0f *PARAM_VALUES[2]*0.1f-0.03f, (int)(4*PARAM_VALUES[7])+1);
		PaperTextureEffect paperTexture = new PaperTextureEffect(context, textureSource, 3.0f, BitmapUtils.decodeResource(context, Drawables.mtr_vernice1));
		    
	    SizeAwareFilter sizeAware = new SizeAwareFilter(context, textureSource);
	    abstractnessEffect = new AbstractLayer(context, textureSource, 10*PARAM_VALUES[3]);
	    SizeFilter shrink = new SizeFilter(context, textureSource);
	    
	    EdgeEffect edgeNegative = new EdgeEffect(context, textureSource, -4f, 1f);
	    // detailEffect takes 15x the abstraction value against 10x for abstractnessEffect, and
	    // applySettings keeps that ratio.
	    detailEffect = new AbstractOverlayLayer(context, textureSource, 15*PARAM_VALUES[3]);

	    DesaturateFilter desaturate = new DesaturateFilter(context, textureSource);
	    GlFilter finepaper = new BlendDarkenFilter(context, textureSource);
	    // The paper bitmap fills input 1 of the darken blend, and the desaturated detail chain
	    // fills input 0.
	    finepaper.setBitmap(1, BitmapUtils.decodeResource(context, Drawables.finepaper), false);

		effectChain.startWithSource(contrastFilter);
		effectChain.append(outlineEffect);
		effectChain.append(paperTexture);
		
		// edge branch and abstraction branch are blended by detailEffect
		effectChain.startChain(paperTexture);
		effectChain.append(edgeNegative);		
		effectChain.appendAt(detailEffect, 0);
		
		effectChain.startChain(paperTexture);
	    effectChain.append(sizeAware);
	    effectChain.append(abstractnessEffect);
	    effectChain.append(shrink);
	    effectChain.appendAt(detailEffect, 1);
	          
	    effectChain.startChain(detailEffect);
	    // Desaturating before the paper blend leaves any colour in the result to the paper bitmap.
	    effectChain.append(desaturate);
	    effectChain.append(finepaper);
		
		effectChain.outputFilter = finepaper;
	}
	@Override
	public ParamMap createSettings() {
		ParamMap ps = new ParamMap();
		ps.put("outline", 0.23f);
		ps.put("abstractness", 0.09f);
		return ps;
	}
		
	@Override
	public void applySettings(ParamMap params) {
		if(outlineEffect != null){
			outlineEffect.lineWidth = 2 * params.get("outline");
		}
		if(abstractnessEffect != null){
			abstractnessEffect.amount = 10*params.get("abstractness");
		}
		if(detailEffect != null){
			detailEffect.amount = 15*params.get("abstractness");
		}
	}
}
