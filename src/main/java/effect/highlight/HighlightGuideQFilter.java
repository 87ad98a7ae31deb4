/*
 * Draws a round's source together with the blurred a and b means to produce that round's result in
 * HighlightBaseFilter.
 */
package effect.highlight;

import app.filter.BaseFilter;
import app.model.gl.GlUtils;

public class HighlightGuideQFilter extends BaseFilter {

    public int texture2Loc = -1;
    public int texture3Loc = -1;

    public HighlightGuideQFilter() {
        super(GlUtils.loadShaderAsset("akaf/gartalor/matte/matte_vs.glsl"),
                GlUtils.loadShaderAsset("akaf/gartalor/highlight/guide_q_fs.glsl"));
    }

    public void setTextures(int texture2, int texture3) {
        // Slot 1 takes texture2 and slot 2 texture3; HighlightBaseFilter queues this call through
        // runOnDraw before each draw.
        addTexture(texture2Loc, texture2, 1);
        addTexture(texture3Loc, texture3, 2);
    }

    @Override
    public void postCompile() {
        super.postCompile();
        texture2Loc = getUniformLocation("inputImageTexture2");
        texture3Loc = getUniformLocation("inputImageTexture3");
    }
}
