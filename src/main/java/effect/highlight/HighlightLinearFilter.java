/*
 * Opening pass of the highlight chain, run at quarter size; its output is the source of the first
 * round.
 */
package effect.highlight;

import android.opengl.GLES20;

import app.filter.BaseFilter;
import app.model.gl.GlUtils;

public class HighlightLinearFilter extends BaseFilter {

    public int texelStepLoc = -1;

    public HighlightLinearFilter() {
        super(GlUtils.loadShaderAsset("akaf/gartalor/matte/matte_vs.glsl"),
                GlUtils.loadShaderAsset("akaf/gartalor/highlight/linear_fs.glsl"));
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        // The step comes from this filter's own size: a 1080-wide group gives a quarter width of
        // 270 and a step of 1 / 270.
        runOnDraw(() -> GLES20.glUniform2f(texelStepLoc, 1f / width, 1f / height));
    }

    @Override
    public void postCompile() {
        super.postCompile();
        texelStepLoc = getUniformLocation("texelStep");
    }
}
