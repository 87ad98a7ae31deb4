/*
 * Runs a fragment shader loaded from a resource over the input texture, feeding it the output size
 * as u_Size and a sampling step as bstep. onInit must run before onInitialized and size changes,
 * because it fills the uniform handles they write to.
 */
package prilaren.com.pack.bean.koloro;

import android.opengl.GLES20;

import app.effects.ShaderResources;

import app.gpu.image.filter.base.GpuFilter;
import app.model.gl.GlUtils;

public class StructureBLCDiffFilter extends GpuFilter {
    public int uSizeHandle, uBstepHandle;
    /**
     * Initial step pushed by onInitialized; the first size change replaces it with a size-derived
     * value.
     */
    public float step = 0.001f;

    public StructureBLCDiffFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                GlUtils.loadShader(ShaderResources.filter_structure_blc_diff_fs));
    }

    @Override
    public void onInit() {
        super.onInit();
        uSizeHandle = GLES20.glGetUniformLocation(getProgram(), "u_Size");
        uBstepHandle = GLES20.glGetUniformLocation(getProgram(), "bstep");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloatVec2(uSizeHandle, new float[]{mOutputWidth, mOutputHeight});
        setFloat(uBstepHandle, step);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setFloatVec2(uSizeHandle, new float[]{width, height});
        // Step grows by one unit per 500 pixels of the longer side and never drops below 1:
        // 4000x3000 gives 8.0, while 300x200 gives 1.0.
        this.step = Math.max(Math.max(width, height) / 500.0f, 1.0f);
        setFloat(uBstepHandle, step);
    }
}
