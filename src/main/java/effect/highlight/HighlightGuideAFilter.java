/*
 * Second-texture pass that produces the a texture in HighlightBaseFilter from a mean input and a
 * mean-of-squares second texture, at eighth size.
 */
package effect.highlight;

import app.filter.SecondTextureFilter;
import app.model.gl.GlUtils;

public class HighlightGuideAFilter extends SecondTextureFilter {

    @Override
    public String registerValueId() {
        return "eps";
    }

    public HighlightGuideAFilter() {
        super(GlUtils.loadShaderAsset("akaf/gartalor/matte/matte_vs.glsl"),
                GlUtils.loadShaderAsset("akaf/gartalor/highlight/guide_a_fs.glsl"));
    }
}
