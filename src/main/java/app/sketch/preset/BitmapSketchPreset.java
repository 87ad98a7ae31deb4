/*
 * Builds a GPU filter graph that turns the source texture into a sketch and multiplies it with a
 * second image. The constructor wires every filter into effectChain. The main path runs spacing
 * and outline, splits into an edge branch and an abstraction branch that meet in detailEffect,
 * then goes through contrast and brightness into input 0 of a multiply blend, which is the output.
 * Input 1 of that blend is a bitmap decoded from srcPath, or inverted Sobel edges of the source
 * when there is no path or decoding fails. applySettings later retunes the three public effects in
 * place.
 */
package app.sketch.preset;

import android.content.Context;
import android.graphics.Bitmap;

import com.tjh.drawing.DrawUtil;

import app.data.BitmapUtils;
import app.gpu.filter2.AbstractLayer;
import app.gpu.filter2.AbstractOverlayLayer;
import app.gpu.filter2.ContrastBrightnessFilter;
import app.gpu.filter2.EdgeEffect;
import app.gpu.filter3.TextureInfo;
import app.gpu.filter3.GlFilter;
import app.gpu.filter2.OutlineEffect;
import app.gpu.filter2.SizeAwareFilter;
import app.gpu.filter2.SizeFilter;
import app.gpu.filter2.SpacingFilter;
import e.o.a.b.filters.BlendMultiplyFilter;
import e.o.a.b.filters.GaussianBlurHorizontalFilter;
import e.o.a.b.filters.GaussianBlurVerticalFilter;
import e.o.a.b.filters.InvertFilter;
import e.o.a.b.filters.SobelEdgeFilter;
import app.sketch.render.style.ParamMap;
import app.style.preset.SketchPresetBase;

public class BitmapSketchPreset extends SketchPresetBase {
    public final static ParamMap DEFAULT_PARAMS = new ParamMap();
    static{
    	DEFAULT_PARAMS.put("轮廓", 0.62f);
    	DEFAULT_PARAMS.put("细节", 1.3f);
    	DEFAULT_PARAMS.put("抽象度", 0.08f);
    	DEFAULT_PARAMS.put("对比度", 1.09f);
    	DEFAULT_PARAMS.put("亮度", 0.74f);
    	DEFAULT_PARAMS.put("轮廓粗细", 0.53f);
    	DEFAULT_PARAMS.put("饱和度", 1.23f);
    }
    /**
     * Static initializers run in textual order, so the block above has filled DEFAULT_PARAMS
     * before toArray runs here. The constructor reads its starting values from this array by
     * index.
     */
    public static float[] PARAM_VALUES=DEFAULT_PARAMS.toArray();
	public OutlineEffect outlineEffect;
	public AbstractLayer abstractnessEffect;
	public AbstractOverlayLayer detailEffect;
	public BitmapSketchPreset(Context context, TextureInfo textureSource,String srcPath) {
		super(context, textureSource);

		SobelEdgeFilter sobelEdgeFilter = new SobelEdgeFilter(context, textureSource, 2f);
	    GlFilter colorBlendMultiply2 = new BlendMultiplyFilter(context, textureSource);

		InvertFilter invert = new InvertFilter(context, textureSource);
		SpacingFilter spacingFilter=new SpacingFilter(context, textureSource, 1.0f,2.0f);
		// The spread argument is 0.05*(2 - value), so a value of 1 gives 0.05 and 1.5 gives 0.025.
		// The last argument truncates: 0.53 gives (int)2.12 + 2 = 4, and it stays at least 2 for
		// non-negative values.
		outlineEffect = new OutlineEffect(context, textureSource, 1* PARAM_VALUES[1], 0.05f* (2-PARAM_VALUES[2]), (int)(4*PARAM_VALUES[6])+2);
	    SizeAwareFilter sizeAware = new SizeAwareFilter(context, textureSource);
	    abstractnessEffect = new AbstractLayer(context, textureSource, 10*PARAM_VALUES[3]);
	    SizeFilter shrink = new SizeFilter(context, textureSource);
	    
	    EdgeEffect edgeNegative = new EdgeEffect(context, textureSource, -4f, 1f);
	    detailEffect = new AbstractOverlayLayer(context, textureSource, 10* PARAM_VALUES[3]);
	    ContrastBrightnessFilter contrastBrightnessFilter1 = new ContrastBrightnessFilter(context, textureSource, 1 * PARAM_VALUES[7], 1* PARAM_VALUES[4],0.2f * PARAM_VALUES[5]);
	    GaussianBlurHorizontalFilter gblurH = new GaussianBlurHorizontalFilter(context, textureSource);
	    gblurH.radius=3* PARAM_VALUES[5];
	    GaussianBlurVerticalFilter gblurV = new GaussianBlurVerticalFilter(context, textureSource);
	    gblurV.radius=3* PARAM_VALUES[5];

        if(srcPath!=null){
        	Bitmap bitmap;
			try {
				bitmap = BitmapUtils.decodeScaled(srcPath, textureSource.width, textureSource.height);
				// The longest side divided by 2000 sets the scale, and both factors have a floor,
				// so scaleH is always 1.45 times scaleW. A 4000-pixel side gives 2 and 2.9, while
				// any side up to 1000 pixels clamps to 0.5 and 0.725.
				float div=Math.max(bitmap.getWidth(), bitmap.getHeight())/2000F;
				float scaleW=Math.max(1.0f*div,0.5f);
				float scaleH=Math.max(1.45f*div,0.725f);
                Bitmap temp = DrawUtil.xdg(bitmap, scaleW, scaleH);
                // The decoded bitmap is recycled only when xdg returned a different object, so the
                // bitmap passed to the blend is never one just recycled.
                if(bitmap!=temp&&!bitmap.isRecycled()){
                    bitmap.recycle();
                }
                bitmap=temp;
				// The processed bitmap becomes input 1 of the multiply blend, and no Sobel chain
				// is built on this path.
				colorBlendMultiply2.setBitmap(1, bitmap, false);
			} catch (Throwable e) {
				e.printStackTrace();
				// Throwable also catches OutOfMemoryError from decoding. The fallback builds the
				// same Sobel and invert chain as the no-path case, so blend input 1 is still fed.
				effectChain.startWithSource(sobelEdgeFilter);
				effectChain.append(invert);
				effectChain.appendAt(colorBlendMultiply2, 1);
			}
        }else{
			// no source image: the texture comes from inverted Sobel edges
			effectChain.startWithSource(sobelEdgeFilter);
			effectChain.append(invert);
			effectChain.appendAt(colorBlendMultiply2, 1);
		}
	    
	    // The main path starts from the source at spacingFilter, and outlineEffect's output is the
	    // shared start of both branches below.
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
	    // Index 1 of detailEffect takes this abstraction branch, and index 0 takes the negative
	    // edge branch above.
	    effectChain.appendAt(detailEffect, 1);
	    
	    
	    effectChain.startChain(detailEffect);
	    effectChain.append(contrastBrightnessFilter1);
	    // The adjusted detail result fills input 0 of the multiply blend, which needs both this
	    // and input 1 to produce output.
	    effectChain.appendAt(colorBlendMultiply2, 0);
	        
	        
	    effectChain.outputFilter = colorBlendMultiply2;
	    
	}
	@Override
	public ParamMap createSettings() {
		ParamMap ps = new ParamMap();
		ps.put("outline", 0.62f);
		ps.put("abstractness", 0.08f);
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
