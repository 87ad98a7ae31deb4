/*
 * Builds a shader filter from the cutwidthmask GLSL asset at construction.
 */
package app.gpu.filters;

import app.util.FileUtils;

public class CutWidthMaskFilter extends ShaderFilter {
    public CutWidthMaskFilter() {
        super(FileUtils.readShaderAsset("shader/cutwidthmask.glsl"));
    }
}
