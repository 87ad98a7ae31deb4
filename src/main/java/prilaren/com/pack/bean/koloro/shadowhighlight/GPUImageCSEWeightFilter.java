/*
 * Builds a single shader pass from the koloro_cse_weight_fs source; everything else comes from
 * ShaderFilter.
 */
package prilaren.com.pack.bean.koloro.shadowhighlight;

import app.effects.ShaderResources;
import app.model.gl.GlUtils;
import app.gpu.filters.ShaderFilter;

/**
 * First pass of the shadow/highlight filter: draws the input's weight map (shader
 * koloro_cse_weight_fs), which is blurred and then merged against the input.
 */
public class GPUImageCSEWeightFilter extends ShaderFilter {

    /**
     * The shader source is loaded when the object is made, not when its program is built.
     */
    public GPUImageCSEWeightFilter() {
        super(GlUtils.loadShader(ShaderResources.koloro_cse_weight_fs));
    }
}
