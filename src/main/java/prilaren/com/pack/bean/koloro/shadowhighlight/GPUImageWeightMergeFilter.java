/*
 * Final merge pass, a shader program that combines the source texture with a second weight texture
 * under two float uniforms, highlight and shadow.
 */
package prilaren.com.pack.bean.koloro.shadowhighlight;

import android.opengl.GLES20;

import app.effects.ShaderResources;

import app.model.gl.GlUtils;
import app.gpu.filters.ShaderFilter;

public class GPUImageWeightMergeFilter extends ShaderFilter {
    public static final String TAG = "GPUImageWeightMergeFilter";
    public float highlight;
    public int highlightLoc;
    public float shadow;
    public int shadowLoc;

    public GPUImageWeightMergeFilter() {
        super(GlUtils.loadShader(ShaderResources.koloro_weight_merge_fs));
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
    }

    @Override
    public void onInit() {
        super.onInit();
        // Uniform locations are looked up once the program exists; setHighlight and setShadow
        // upload through them, so onInit must run first.
        this.highlightLoc = GLES20.glGetUniformLocation(this.mGLProgId, "highlight");
        this.shadowLoc = GLES20.glGetUniformLocation(this.mGLProgId, "shadow");
    }

    public void setHighlight(float f) {
        this.highlight = f;
        setFloat(this.highlightLoc, f);
    }

    public void setShadow(float f) {
        this.shadow = f;
        setFloat(this.shadowLoc, f);
    }

    /**
     * Only stores the id as the filter's second source texture; no GL call happens here.
     */
    public void setWeightTexture(int i) {
        this.mFilterSourceTexture2 = i;
    }
}
