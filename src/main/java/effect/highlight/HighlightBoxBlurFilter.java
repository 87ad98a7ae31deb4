/*
 * Box blur pass whose two offset uniforms are the blur step in pixels divided by this filter's own
 * size, turning the step into a texture-coordinate distance.
 */
package effect.highlight;

import android.opengl.GLES20;

import app.filter.BaseFilter;
import app.model.gl.GlUtils;

public class HighlightBoxBlurFilter extends BaseFilter {

    public float blurWidth;
    public float blurHeight;

    public int widthOffsetLoc = -1;
    public int heightOffsetLoc = -1;

    public HighlightBoxBlurFilter() {
        super(GlUtils.loadShaderAsset("akaf/gartalor/blur/highlight_box_blur_vs.glsl"),
                GlUtils.loadShaderAsset("akaf/gartalor/blur/highlight_box_blur_fs.glsl"));
    }

    public void uploadOffsets() {
        // An eighth-size child 135 pixels wide with blurWidth 1 gets 1 / 135 ≈ 0.0074; the fields
        // are read when the queued task runs, so a later blurWidth change is picked up.
        GLES20.glUniform1f(widthOffsetLoc, blurWidth / width);
        GLES20.glUniform1f(heightOffsetLoc, blurHeight / height);
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        runOnDraw(this::uploadOffsets);
    }

    @Override
    public void postCompile() {
        super.postCompile();
        widthOffsetLoc = getUniformLocation("texBlurWidthOffset");
        heightOffsetLoc = getUniformLocation("texBlurHeightOffset");
    }
}
