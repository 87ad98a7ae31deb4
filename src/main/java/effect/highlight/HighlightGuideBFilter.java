/*
 * Second-texture pass that produces the b texture in HighlightBaseFilter from the mean input and
 * the a texture, at eighth size.
 */
package effect.highlight;

import app.filter.SecondTextureFilter;
import app.model.gl.GlUtils;

public class HighlightGuideBFilter extends SecondTextureFilter {

    public HighlightGuideBFilter() {
        super(GlUtils.loadShaderAsset("akaf/gartalor/matte/matte_vs.glsl"),
                GlUtils.loadShaderAsset("akaf/gartalor/highlight/guide_b_fs.glsl"));
    }
}
